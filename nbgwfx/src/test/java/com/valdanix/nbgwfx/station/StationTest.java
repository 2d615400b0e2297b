/*
 * Integration tests for the rain, flow and water-level station endpoints, using the mockMvc and
 * logged-in session inherited from ApiTest. Before each test, data() inserts two stations of each
 * kind and one point row, all keyed by the random prefix p. After each test, clean() deletes them
 * by that prefix. ids records the station ids in insertion order: for i = 1 the rain, flow and
 * level ids land at 0, 1 and 2, and for i = 2 at 3, 4 and 5. call() makes an authenticated GET and
 * asserts code 0. sheet() downloads an Excel file and turns it into rows of display text.
 */
package com.valdanix.nbgwfx.station;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valdanix.nbgwfx.ApiTest;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.dao.mapper.HsRainStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 雨量站、流量站、液位站：分页、重复校验、详情、导出与模板
 */
class StationTest extends ApiTest {

    @Resource
    private HsRainStationMapper rainMapper;
    @Resource
    private HsWaterFlowStationMapper flowMapper;
    @Resource
    private HsWaterLevelStationMapper levelMapper;
    @Resource
    private HsPointMapper pointMapper;

    /** 本测试数据的前缀：编码 P+..., 名称 N+P+... */
    private final String p = "ST2" + RandomUtil.randomNumbers(6);
    /**
     * Indexed as described above; for example ids.get(4) is the flow station F2.
     */
    private final List<Long> ids = new ArrayList<>();

    @BeforeEach
    void data() {
        // Station 1 of each kind is online and belongs to point P1, and flow station 1 also
        // belongs to line L1. Station 2 is offline with no point or line.
        for (int i = 1; i <= 2; i++) {
            boolean online = i == 1;
            HsRainStation r = new HsRainStation();
            r.setCode(p + "R" + i);
            r.setName("N" + p + i);
            r.setLocation("loc" + i);
            r.setX("121.5");
            r.setY("29.8");
            r.setIsOnline(online);
            // 3 - i gives R1 order 2 and R2 order 1, the reverse of the code order, so rainPage
            // can tell that sorting uses orderField: R2 comes first.
            r.setOrderField(3 - i);
            rainMapper.insert(r);
            ids.add(r.getId());
            HsWaterFlowStation f = new HsWaterFlowStation();
            f.setCode(p + "F" + i);
            f.setName("N" + p + i);
            f.setBelongPointCode(online ? p + "P1" : null);
            f.setBelongLineCode(online ? p + "L1" : null);
            f.setX("121.5");
            f.setY("29.8");
            f.setIsOnline(online);
            f.setOrderField(i);
            flowMapper.insert(f);
            ids.add(f.getId());
            HsWaterLevelStation l = new HsWaterLevelStation();
            l.setCode(p + "W" + i);
            l.setName("N" + p + i);
            // type equals i, so W1 is type 1 and W2 is type 2; levelPage filters on type 2.
            l.setType(i);
            l.setBelongPointCode(online ? p + "P1" : null);
            // Gives W1 the height "2.1", which levelExport expects in the last column.
            l.setInstallHeight("2." + i);
            l.setX("121.5");
            l.setY("29.8");
            l.setIsOnline(online);
            l.setOrderField(i);
            levelMapper.insert(l);
            ids.add(l.getId());
        }
        // Only W1 and F1 reference this point. Its last levels 1.5 and 3.2 are what levelDetail
        // expects as absLevel and huangLevel on W1.
        HsPoint well = new HsPoint();
        well.setCode(p + "P1");
        well.setLastAbsLevel("1.5");
        well.setLastHuangLevel("3.2");
        pointMapper.insert(well);
    }

    @AfterEach
    void clean() {
        // likeRight matches the column StationCode by prefix p, so the rows of this test instance
        // are removed and other data is left alone.
        rainMapper.delete(new QueryWrapper<HsRainStation>().likeRight("StationCode", p));
        flowMapper.delete(new QueryWrapper<HsWaterFlowStation>().likeRight("StationCode", p));
        levelMapper.delete(new QueryWrapper<HsWaterLevelStation>().likeRight("StationCode", p));
        pointMapper.delete(new QueryWrapper<HsPoint>().eq("code", p + "P1"));
    }

    /**
     * params are name/value pairs read two at a time; an odd count throws on params[i + 1].
     */
    private ResultActions call(String url, String... params) throws Exception {
        var req = get(url).session(session);
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        // Asserts code 0 here, so each test only chains the data checks.
        return mockMvc.perform(req).andExpect(jsonPath("$.code").value(0));
    }

    /** 下载的工作簿逐行读成文本 */
    private List<List<String>> sheet(String url, String... params) throws Exception {
        var req = get(url).session(session).header("User-Agent", "Mozilla/5.0");
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        MockHttpServletResponse res = mockMvc.perform(req).andReturn().getResponse();
        List<List<String>> rows = new ArrayList<>();
        // WorkbookFactory detects xls or xlsx from the bytes. try-with-resources closes the
        // workbook after the rows are copied out.
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(res.getContentAsByteArray()))) {
            // 文件名的扩展名与工作簿的格式一致
            assertTrue(res.getHeader("Content-Disposition").endsWith(wb instanceof XSSFWorkbook ? ".xlsx" : ".xls"));
            for (Row row : wb.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // DataFormatter renders each cell as it would be displayed, so numeric cells such
                // as 121.5 compare as strings.
                row.forEach(c -> cells.add(new DataFormatter().formatCellValue(c)));
                rows.add(cells);
            }
        }
        return rows;
    }

    @Test
    void rainPage() throws Exception {
        // Both rain codes start with p, so the total is 2. R2 is first because its orderField is
        // lower.
        call("/hsRainStation/getAllByPage", "code", p, "current", "1", "size", "10")
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[0].code").value(p + "R2"));
        // 名称匹配的也要受在线条件约束
        call("/hsRainStation/getAllByPage", "code", "N" + p, "isOnline", "false")
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].code").value(p + "R2"));
    }

    @Test
    void rainJudge() throws Exception {
        // judgeCode returns true when the code is already taken; R1 exists.
        call("/hsRainStation/judgeCode", "code", p + "R1").andExpect(jsonPath("$.data").value(true));
        // Passing R1's own id excludes that row, so its own code does not count as a duplicate.
        call("/hsRainStation/judgeCode", "code", p + "R1", "id", ids.get(0) + "").andExpect(jsonPath("$.data").value(false));
        // The name belongs to R2, so from R1's id it is a duplicate: true.
        call("/hsRainStation/judgeName", "name", "N" + p + "2", "id", ids.get(0) + "").andExpect(jsonPath("$.data").value(true));
        // No station has suffix 9, so false.
        call("/hsRainStation/judgeName", "name", "N" + p + "9").andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void rainDetail() throws Exception {
        call("/hsRainStation/getDetail", "id", ids.get(0) + "")
                .andExpect(jsonPath("$.data.code").value(p + "R1")).andExpect(jsonPath("$.data.x").value("121.5"));
        // Looking up by code must give the same row as ids.get(0).
        call("/hsRainStation/getDetailByCode", "code", p + "R1").andExpect(jsonPath("$.data.id").value(ids.get(0)));
    }

    @Test
    void rainExport() throws Exception {
        List<List<String>> rows = sheet("/hsRainStation/exportRain", "code", p);
        assertEquals(List.of("编号", "名称", "地址", "经度", "纬度"), rows.get(0));
        // One header row plus the two rain stations that match p.
        assertEquals(3, rows.size());
        assertTrue(rows.contains(List.of(p + "R1", "N" + p + "1", "loc1", "121.5", "29.8")));
        rows = sheet("/hsRainStation/exportRainTemplate");
        assertEquals("雨量监测站模板", rows.get(0).get(0));
        assertEquals(List.of("编号", "名称", "地址", "经度", "纬度"), rows.get(1));
        // The template holds only a title row and the header row, with no data.
        assertEquals(2, rows.size());
    }

    @Test
    void flowPage() throws Exception {
        // Only F1 is online, and it carries line L1.
        call("/waterFlowStation/getAllByPage", "code", p, "isOnline", "true")
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].belongLineCode").value(p + "L1"));
    }

    @Test
    void flowJudge() throws Exception {
        call("/waterFlowStation/judgeCode", "code", p + "F2").andExpect(jsonPath("$.data").value(true));
        // P1 is already used by F1, so it counts as taken; with F1's own id (ids.get(1)) it does
        // not.
        call("/waterFlowStation/judgeManHole", "code", p + "P1").andExpect(jsonPath("$.data").value(true));
        call("/waterFlowStation/judgeManHole", "code", p + "P1", "id", ids.get(1) + "").andExpect(jsonPath("$.data").value(false));
        // L1 belongs to F1, so checking from F2 (ids.get(4)) reports it as taken.
        call("/waterFlowStation/judgeLine", "code", p + "L1", "id", ids.get(4) + "").andExpect(jsonPath("$.data").value(true));
        call("/waterFlowStation/judgeLine", "code", p + "L9").andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void flowDetail() throws Exception {
        call("/waterFlowStation/getDetail", "id", ids.get(1) + "").andExpect(jsonPath("$.data.belongPointCode").value(p + "P1"));
        call("/waterFlowStation/getDetailByCode", "code", p + "F2").andExpect(jsonPath("$.data.id").value(ids.get(4)));
    }

    @Test
    void flowExport() throws Exception {
        // Filters by the name prefix, giving one header row and two data rows.
        List<List<String>> rows = sheet("/waterFlowStation/exportWaterFlow", "code", "N" + p);
        assertEquals(3, rows.size());
        assertEquals("所属管线编码", rows.get(0).get(3));
        // Columns 4 to 6 have no values in the test data and come out as empty strings.
        assertTrue(rows.contains(List.of(p + "F1", "N" + p + "1", p + "P1", p + "L1", "", "", "", "121.5", "29.8")));
        rows = sheet("/waterFlowStation/exportWaterFlowTemplate");
        assertEquals(List.of("流量设备模板", "编号"), List.of(rows.get(0).get(0), rows.get(1).get(0)));
        // The template header has the same nine columns as the export.
        assertEquals(9, rows.get(1).size());
    }

    @Test
    void levelPage() throws Exception {
        // The name filter matches W1 and W2; type 2 leaves only W2.
        call("/waterLevelStation/getAllByPage", "code", "N" + p, "type", "2")
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.records[0].code").value(p + "W2"));
        // W2 is the only type 2 station and it is offline, so online plus type 2 gives zero rows.
        call("/waterLevelStation/getAllByPage", "code", p, "isOnline", "true", "type", "2")
                .andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void levelJudge() throws Exception {
        // P1 is held by W1, so from W2 (ids.get(5)) it is taken; from W1's own id (ids.get(2)) it
        // is not.
        call("/waterLevelStation/judgeManHole", "code", p + "P1", "id", ids.get(5) + "").andExpect(jsonPath("$.data").value(true));
        call("/waterLevelStation/judgeManHole", "code", p + "P1", "id", ids.get(2) + "").andExpect(jsonPath("$.data").value(false));
        call("/waterLevelStation/judgeCode", "code", p + "W1").andExpect(jsonPath("$.data").value(true));
        call("/waterLevelStation/judgeName", "name", "N" + p + "1").andExpect(jsonPath("$.data").value(true));
    }

    @Test
    void levelDetail() throws Exception {
        // W1's detail carries the last levels of point P1, which it belongs to.
        call("/waterLevelStation/getDetail", "id", ids.get(2) + "")
                .andExpect(jsonPath("$.data.absLevel").value("1.5")).andExpect(jsonPath("$.data.huangLevel").value("3.2"));
        call("/waterLevelStation/getDetailByCode", "code", p + "W1")
                .andExpect(jsonPath("$.data.type").value(1)).andExpect(jsonPath("$.data.absLevel").value("1.5"));
        // W2 has no point, so absLevel is missing from the JSON, not null.
        call("/waterLevelStation/getDetailByCode", "code", p + "W2").andExpect(jsonPath("$.data.absLevel").doesNotExist());
    }

    @Test
    void levelExport() throws Exception {
        List<List<String>> rows = sheet("/waterLevelStation/exportWaterLevel", "code", p);
        assertEquals(List.of("编号", "名称", "所属窨井编码", "负责人", "联系方式", "地址", "经度", "纬度", "安装高度"), rows.get(0));
        assertEquals(3, rows.size());
        // The trailing "2.1" is W1's install height. The three blanks are owner, contact and
        // address, which the test does not set.
        assertTrue(rows.contains(List.of(p + "W1", "N" + p + "1", p + "P1", "", "", "", "121.5", "29.8", "2.1")));
        rows = sheet("/waterLevelStation/exportWaterLevelTemplate");
        // The template's header row keeps install height in column 8, as in the export.
        assertEquals(List.of("水位监测站模板", "安装高度"), List.of(rows.get(0).get(0), rows.get(1).get(8)));
    }
}

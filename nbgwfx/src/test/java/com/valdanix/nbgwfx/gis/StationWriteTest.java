/*
 * Tests the rain, flow and level station endpoints through MockMvc using the session inherited
 * from ApiTest, then reads each result back through the page, detail and detail-by-code endpoints.
 * Every station code starts with the random prefix p, so page queries filtered by p see only this
 * run's rows and the after-each cleanup removes them by prefix. Each station type runs through the
 * shared helpers addThenChange and delete with its own base path. The import test fills the
 * downloaded template. The GIS-down test swaps the helper's superIp field and restores it in
 * finally.
 */
package com.valdanix.nbgwfx.gis;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;
import com.valdanix.nbgwfx.ApiTest;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsRainStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;
import com.valdanix.nbgwfx.helper.PointHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 雨量、流量、液位站的新增修改与删除和流量站模板导入：
 * 经 GIS 替身写表，再用程序的分页、详情读回
 */
class StationWriteTest extends ApiTest {

    @Resource
    private HsRainStationMapper rainMapper;
    @Resource
    private HsWaterFlowStationMapper flowMapper;
    @Resource
    private HsWaterLevelStationMapper levelMapper;
    @Resource
    private ObjectMapper json;
    @Resource
    private PointHelper pointHelper;

    /**
     * JUnit 5 builds a new instance for each test method, so each test gets its own six-digit
     * prefix, for example "T_GIS2_123456".
     */
    private final String p = "T_GIS2_" + RandomUtil.randomNumbers(6);

    @AfterEach
    void clean() {
        // likeRight makes the condition StationCode LIKE 'p%', so this catches rows from
        // addOrUpdate, from the import and from direct mapper inserts, even when the test failed.
        rainMapper.delete(new QueryWrapper<HsRainStation>().likeRight("StationCode", p));
        flowMapper.delete(new QueryWrapper<HsWaterFlowStation>().likeRight("StationCode", p));
        levelMapper.delete(new QueryWrapper<HsWaterLevelStation>().likeRight("StationCode", p));
    }

    private ResultActions call(String url, String name, String value) throws Exception {
        // The code-0 check is built in, so any caller fails at this point on an error response
        // before its own expectations run.
        return mockMvc.perform(get(url).session(session).param(name, value)).andExpect(jsonPath("$.code").value(0));
    }

    private ResultActions send(String url, Object body) throws Exception {
        // The body is serialized with the injected ObjectMapper, and the response must also carry
        // code 0.
        return mockMvc.perform(post(url).session(session).contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(body))).andExpect(jsonPath("$.code").value(0));
    }

    /**
     * Builds one jsonPath assertion per map entry by appending the key to the prefix, so the
     * prefix must end with a dot, for example "$.data." + "name" gives "$.data.name".
     */
    private static void expect(ResultActions r, String path, Map<String, Object> fields) throws Exception {
        for (Map.Entry<String, Object> f : fields.entrySet()) {
            r.andExpect(jsonPath(path + f.getKey()).value(f.getValue()));
        }
    }

    /** 新增后分页里有它、字段如所送；带 id 修改后详情（按 id、按编码）是改后的字段 */
    private void addThenChange(String base, Map<String, Object> add, Map<String, Object> change) throws Exception {
        // No id is sent, so this call creates the row.
        send(base + "/addOrUpdate", add);
        // A total of exactly 1 depends on the code filter matching only this run's prefix and on
        // the add creating a single row.
        ResultActions page = call(base + "/getAllByPage", "code", p).andExpect(jsonPath("$.data.total").value(1));
        expect(page, "$.data.records[0].", add);
        // JsonPath may return Integer or Long for the id, so it is read as Number and converted
        // for the update body.
        Number id = JsonPath.read(page.andReturn().getResponse().getContentAsString(), "$.data.records[0].id");
        // The map is copied because Map.of is immutable; adding the id makes the second
        // addOrUpdate update the row instead of inserting a new one.
        Map<String, Object> changed = new HashMap<>(change);
        changed.put("id", id.longValue());
        send(base + "/addOrUpdate", changed);
        // getDetail is checked against the change map without the id, and getDetailByCode against
        // the map with the id. Every test passes the same code in both maps, so the lookup by code
        // finds the updated row.
        expect(call(base + "/getDetail", "id", id + ""), "$.data.", change);
        expect(call(base + "/getDetailByCode", "code", (String) change.get("code")), "$.data.", changed);
    }

    /** 删除后分页里没有它 */
    private void delete(String base, Long id) throws Exception {
        // Confirms that the row exists first, so the later total of 0 shows that the delete
        // removed it.
        call(base + "/getAllByPage", "code", p).andExpect(jsonPath("$.data.total").value(1));
        // deleteByIds takes a JSON array of ids, here with a single element.
        send(base + "/deleteByIds", List.of(id));
        call(base + "/getAllByPage", "code", p).andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void rainAddOrUpdate() throws Exception {
        // Coordinates are sent as strings; orderField appears only in the change map, so it is
        // checked only after the update.
        addThenChange("/hsRainStation",
                Map.of("code", p + "R1", "name", p + "雨1", "location", "甲路", "x", "120.5", "y", "30.5"),
                Map.of("code", p + "R1", "name", p + "雨1改", "location", "乙路", "x", "120.6", "y", "30.6", "orderField", 2));
    }

    /** GIS 数据服务连不上：新增答失败 */
    @Test
    void gisDownFails() throws Exception {
        // The original address is saved so finally can put it back; otherwise later tests sharing
        // the Spring context would keep the unreachable address.
        Object ip = ReflectionTestUtils.getField(pointHelper, "superIp");
        ReflectionTestUtils.setField(pointHelper, "superIp", "http://127.0.0.1:1");
        try {
            // The raw perform is used here because send would require code 0; this call must
            // answer code 1 with the fixed message.
            mockMvc.perform(post("/hsRainStation/addOrUpdate").session(session).contentType(MediaType.APPLICATION_JSON)
                    .content(json.writeValueAsString(Map.of("code", p + "R3", "x", "120.5", "y", "30.5"))))
                    .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("新增雨量站失败！"));
        } finally {
            ReflectionTestUtils.setField(pointHelper, "superIp", ip);
        }
    }

    @Test
    void rainDelete() throws Exception {
        HsRainStation s = new HsRainStation();
        s.setCode(p + "R2");
        // The row is inserted directly with only a code set, and the test relies on the insert
        // filling in the id that delete receives.
        rainMapper.insert(s);
        delete("/hsRainStation", s.getId());
    }

    @Test
    void flowAddOrUpdate() throws Exception {
        // The change map leaves out belongLineCode, dutyPeople and location; expect only checks
        // the keys it is given, so those fields are not asserted after the update.
        addThenChange("/waterFlowStation",
                Map.of("code", p + "F1", "name", p + "流1", "belongPointCode", p + "W1", "belongLineCode", p + "L1",
                        "dutyPeople", "张三", "phone", "123", "location", "甲路", "x", "120.5", "y", "30.5"),
                Map.of("code", p + "F1", "name", p + "流1改", "belongPointCode", p + "W2", "phone", "456",
                        "x", "120.6", "y", "30.6", "orderField", 3));
    }

    @Test
    void flowDelete() throws Exception {
        HsWaterFlowStation s = new HsWaterFlowStation();
        s.setCode(p + "F2");
        flowMapper.insert(s);
        delete("/waterFlowStation", s.getId());
    }

    @Test
    void levelAddOrUpdate() throws Exception {
        addThenChange("/waterLevelStation",
                Map.of("code", p + "V1", "name", p + "液1", "type", 1, "belongPointCode", p + "W1", "dutyPeople", "李四",
                        "installHeight", "2.5", "x", "120.5", "y", "30.5"),
                Map.of("code", p + "V1", "name", p + "液1改", "type", 2, "installHeight", "3", "x", "120.6", "y", "30.6"));
    }

    @Test
    void levelDelete() throws Exception {
        HsWaterLevelStation s = new HsWaterLevelStation();
        s.setCode(p + "V2");
        levelMapper.insert(s);
        delete("/waterLevelStation", s.getId());
    }

    @Test
    void flowImport() throws Exception {
        // The template is a binary file, so no code-0 check is applied to this response.
        byte[] template = mockMvc.perform(get("/waterFlowStation/exportWaterFlowTemplate").session(session))
                .andReturn().getResponse().getContentAsByteArray();
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            // 按模板第二行的表头填两行，经纬度像在 Excel 里敲的数字
            Sheet sheet = wb.getSheetAt(0);
            List<String> heads = new ArrayList<>();
            // Headers come from the row at index 1. Each column is then located by its header
            // text, so the column order in the template does not matter; a missing header gives
            // indexOf -1, and createCell throws on a negative index.
            sheet.getRow(1).forEach(c -> heads.add(c.getStringCellValue()));
            for (int i = 1; i <= 2; i++) {
                // Data rows go at indexes 2 and 3, directly below the header row.
                Row row = sheet.createRow(1 + i);
                row.createCell(heads.indexOf("编号")).setCellValue(p + "I" + i);
                row.createCell(heads.indexOf("名称")).setCellValue(p + "导入" + i);
                row.createCell(heads.indexOf("所属窨井编码")).setCellValue(p + "W" + i);
                row.createCell(heads.indexOf("负责人")).setCellValue("王五");
                // Longitude is written as numbers 120.61 and 120.62, so the import has to turn
                // numeric cells into the text "120.61" and "120.62" that is checked below.
                row.createCell(heads.indexOf("经度")).setCellValue(Double.parseDouble("120.6" + i));
                row.createCell(heads.indexOf("纬度")).setCellValue(30.5);
            }
            wb.write(filled);
        }
        // The upload is sent as the multipart part named "file", with no content type.
        mockMvc.perform(multipart("/waterFlowStation/importWaterFlow").file(new MockMultipartFile("file", "t.xlsx", null, filled.toByteArray()))
                .session(session)).andExpect(jsonPath("$.code").value(0));
        call("/waterFlowStation/getAllByPage", "code", p).andExpect(jsonPath("$.data.total").value(2));
        for (int i = 1; i <= 2; i++) {
            call("/waterFlowStation/getDetailByCode", "code", p + "I" + i).andExpect(jsonPath("$.data.name").value(p + "导入" + i))
                    .andExpect(jsonPath("$.data.belongPointCode").value(p + "W" + i)).andExpect(jsonPath("$.data.dutyPeople").value("王五"))
                    .andExpect(jsonPath("$.data.x").value("120.6" + i)).andExpect(jsonPath("$.data.y").value("30.5"));
        }
        // A single byte "x" is not a workbook, so the import must answer code 1 with its failure
        // message.
        mockMvc.perform(multipart("/waterFlowStation/importWaterFlow").file(new MockMultipartFile("file", "t.xlsx", null, "x".getBytes()))
                .session(session)).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("导入失败"));
    }
}

/*
 * Abstract base that inserts a fixed pipe net before each test and removes it afterward, and
 * offers helpers for GET calls and for reading downloaded workbooks as text. All codes, road names
 * and the net type derive from the random prefix p, so cleanup and filters touch only this run's
 * rows. lines holds L1 to L6 at indexes 0 to 5. Subclasses append more lines through line() and
 * insert those themselves.
 */
package com.valdanix.nbgwfx.pipe;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valdanix.nbgwfx.ApiTest;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.mapper.HsLineMapper;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;

import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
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
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 管网测试数据：井 W1..W6（W7 不存在），管线 L1..L6，编码以 p 开头，管网类型即 p。
 * L1 正常；W2 处 L1(800) 接 L2(600) 大管套小管；L3 流向错误；L4 逆坡；L5 断头且无长度；
 * L6 高程与管径为空串、埋深为空（分析与排序须容得下）。
 */
abstract class PipeNet extends ApiTest {

    @Resource
    protected HsPointMapper pointMapper;
    @Resource
    protected HsLineMapper lineMapper;

    /**
     * Each test instance gets a fresh prefix and an empty lines list.
     */
    protected final String p = "P2T" + RandomUtil.randomNumbers(6);
    protected final List<HsLine> lines = new ArrayList<>();

    @BeforeEach
    void net() {
        // The lines below refer to W7, which is never inserted, so it acts as a missing point.
        well("W1", "WJ", "直线点", "路A", null);
        well("W2", "WJ", "三通", "路A", null);
        well("W3", "WJ", "直线点", "路B", "1.23");
        well("W4", "WJ", "直线点", "路B", null);
        well("W5", "PJ", "出水口", "路B", null);
        well("W6", "WJ", "直线点", null, null);
        // The arguments after the code are from, to, startDeep, endDeep, startZ, endZ, ds, road
        // and length. line() returns the line so one extra setter can be chained.
        line("L1", "W1", "W2", "1", "1.2", "10", "9.5", "800", "路A", "30.456").setLastFull("0.45");
        line("L2", "W2", "W3", "1.2", "1.3", "9.5", "9", "600", "路B", "20");
        line("L3", "W3", "W4", "0.5", "1.5", "8", "8.5", "600", "路B", "20").setLineTexture("砼");
        lines.get(2).setLayWay("顶管");
        line("L4", "W4", "W5", "2", "1", "8.5", "8", "800*600", "路B", "20").setLineTexture("砼");
        lines.get(3).setLineType("方沟");
        line("L5", "W2", "W6", "1.2", "1.5", "9.5", "9", "1200", null, null);
        line("L6", "W2", "W7", null, null, "", "", "", null, "5");
        // The lines are inserted only after all of them are built, so indexes 0 to 5 match L1 to
        // L6 and each entry receives its id.
        lines.forEach(lineMapper::insert);
    }

    @AfterEach
    void cleanNet() {
        // The prefix match also removes lines that subclasses added; points are then removed the
        // same way.
        lineMapper.delete(new QueryWrapper<HsLine>().likeRight("Code", p));
        pointMapper.delete(new QueryWrapper<HsPoint>().likeRight("Code", p));
    }

    private void well(String code, String type, String feature, String road, String level) {
        HsPoint w = new HsPoint();
        w.setCode(p + code);
        w.setNetType(p);
        w.setPointType(type);
        w.setFeature(feature);
        w.setAppendant("检查井");
        // The longitude comes from the second character of the code, so W1 gives 120.1 and W3
        // gives 120.3; this only works for single-digit codes.
        w.setX("120." + code.charAt(1));
        w.setY("30.1");
        w.setZ("10");
        w.setWellDeep("2.5");
        w.setRoadName(road == null ? null : p + road);
        w.setLastAbsLevel(level);
        // The level time is set only together with a level, so only W3 gets both.
        w.setLastLevelTime(level == null ? null : LocalDateTime.of(2021, 8, 12, 10, 0));
        pointMapper.insert(w);
    }

    protected HsLine line(String code, String from, String to, String startDeep, String endDeep, String startZ,
                          String endZ, String ds, String road, String length) {
        HsLine l = new HsLine();
        l.setCode(p + code);
        l.setStartPoint(p + from);
        l.setEndPoint(p + to);
        l.setNetType(p);
        // Direction 0 is the default; tests that need the reverse direction set 1 on the returned
        // line.
        l.setDirectionId(0);
        l.setStartDeep(startDeep);
        l.setEndDeep(endDeep);
        l.setStartZ(startZ);
        l.setEndZ(endZ);
        l.setDs(ds);
        l.setRoadName(road == null ? null : p + road);
        l.setLineLength(length);
        l.setLineTexture("PE");
        l.setLayWay("直埋");
        l.setLineType("圆管");
        l.setCompletedDate(LocalDateTime.of(2016, 5, 1, 0, 0));
        l.setDetectDate(LocalDateTime.of(2021, 3, 5, 0, 0));
        lines.add(l);
        return l;
    }

    protected ResultActions call(String url, String... params) throws Exception {
        // Parameters are joined into the query string exactly as given, and a call with no
        // parameters still ends in "?".
        return mockMvc.perform(get(url + "?" + String.join("&", params)).session(session));
    }

    /** 下载的工作簿：每张表逐行读成文本 */
    protected List<List<List<String>>> workbook(String url, String... params) throws Exception {
        MockHttpServletResponse res = mockMvc.perform(get(url + "?" + String.join("&", params)).session(session)
                .header("User-Agent", "Mozilla/5.0")).andReturn().getResponse();
        List<List<List<String>>> sheets = new ArrayList<>();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(res.getContentAsByteArray()))) {
            // 文件名的扩展名与工作簿的格式一致
            assertTrue(res.getHeader("Content-Disposition").endsWith(wb instanceof XSSFWorkbook ? ".xlsx" : ".xls"));
            wb.forEach(sheet -> {
                List<List<String>> rows = new ArrayList<>();
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    // DataFormatter renders each cell as Excel would display it, so numbers and
                    // dates arrive as text.
                    row.forEach(c -> cells.add(new DataFormatter().formatCellValue(c)));
                    rows.add(cells);
                }
                sheets.add(rows);
            });
        }
        return sheets;
    }

    /** 表中编号（任一列）以 p 开头的行 */
    protected List<List<String>> mine(List<List<String>> rows) {
        List<List<String>> res = new ArrayList<>();
        // Header rows contain no value starting with p, so they are dropped along with other data.
        rows.stream().filter(r -> r.stream().anyMatch(c -> c.startsWith(p))).forEach(res::add);
        return res;
    }
}

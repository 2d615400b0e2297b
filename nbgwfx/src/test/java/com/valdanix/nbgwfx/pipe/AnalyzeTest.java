/*
 * Tests the pipe analysis endpoints and PipeAnalyzeService against the net that PipeNet inserts
 * before each test. Most tests call the service's analyses directly and read the results from the
 * exported workbook or from getProblemLine. One test instead triggers the analysis by saving a
 * line and then polls for the result. Extra lines made with line() land at index 6 onward in the
 * shared lines list and are inserted by the test itself, so PipeNet's prefix cleanup also removes
 * them. mine and sortedMine drop rows that belong to other data.
 */
package com.valdanix.nbgwfx.pipe;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowRealDataMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;
import com.valdanix.nbgwfx.service.PipeAnalyzeService;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 管网分析：道路与管段/井、问题管线、分析工作簿、点位数据表、窨井关联管线与弹框
 */
class AnalyzeTest extends PipeNet {

    @Resource
    private PipeAnalyzeService analyzeService;
    @Resource
    private HsWaterLevelStationMapper levelMapper;
    @Resource
    private HsWaterFlowStationMapper flowMapper;
    @Resource
    private HsWaterFlowRealDataMapper flowDataMapper;
    @Resource
    private JdbcTemplate jdbc;
    @Resource
    private ObjectMapper json;

    /**
     * Builds a JSONPath filter that selects the groups with the given name and returns their child
     * codes, for example group(p + "路A") gives "$.data[?(@.name=='<p>路A')].childs[*].code".
     */
    private String group(String name) {
        return "$.data[?(@.name=='" + name + "')].childs[*].code";
    }

    @Test
    void roadsWithLines() throws Exception {
        // netType=p limits the result to this net, leaving the two roads plus the no-road group,
        // which holds L5 and L6 because their road is null.
        call("/analyze/exroadLine", "netType=" + p).andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath(group(p + "路A"), containsInAnyOrder(p + "L1")))
                .andExpect(jsonPath(group(p + "路B"), containsInAnyOrder(p + "L2", p + "L3", p + "L4")))
                .andExpect(jsonPath(group("无关联道路"), containsInAnyOrder(p + "L5", p + "L6")));
    }

    @Test
    void roadsWithWells() throws Exception {
        // This query has no net filter, so the no-road group can also hold wells from other data;
        // that is why W6 is checked with hasItem instead of an exact set.
        call("/analyze/exroadPoint", "type=2").andExpect(jsonPath(group(p + "路A"), containsInAnyOrder(p + "W1", p + "W2")))
                .andExpect(jsonPath(group(p + "路B"), containsInAnyOrder(p + "W3", p + "W4", p + "W5")))
                .andExpect(jsonPath(group("无关联道路"), hasItem(p + "W6")));
        call("/analyze/exroadPoint", "type=3").andExpect(jsonPath(group(p + "路A")).isEmpty());
    }

    /** 改一条线（/line/addOrUpdate）后分析在线程池里跑，问题管线从 Redis 读回；L6 的空串不能让分析中断 */
    @Test
    void problemLinesAfterChange() throws Exception {
        // L1's own values are copied into the form, so the save changes nothing and serves only to
        // start the analysis.
        HsLineDetailDTO form = new HsLineDetailDTO();
        BeanUtils.copyProperties(lines.get(0), form);
        mockMvc.perform(post("/line/addOrUpdate").session(session).contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(form))).andExpect(jsonPath("$.code").value(0));
        Map<String, List<String>> want = Map.of("流向错误", List.of(p + "L3"), "逆坡", List.of(p + "L4"),
                "大管套小管", List.of(p + "L2"), "断头", List.of(p + "L5", p + "L6"));
        Map<String, List<String>> got = null;
        // Polls at most 100 times at 200 ms, about 20 s in total, and stops as soon as the result
        // matches. The final assertEquals then reports the last result seen.
        for (int i = 0; i < 100 && !want.equals(got); i++) {
            Thread.sleep(200);
            // The body is decoded as UTF-8 because the problem keys are Chinese text.
            Map<String, List<String>> all = JsonPath.read(call("/analyze/getProblemLine").andReturn().getResponse()
                    .getContentAsString(StandardCharsets.UTF_8), "$.data");
            // Each list is reduced to this run's codes and sorted, so neither other data nor the
            // stored order affects the comparison.
            got = all.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                    e -> e.getValue().stream().filter(c -> c.startsWith(p)).sorted().collect(Collectors.toList())));
        }
        assertEquals(want, got);
    }

    /** 分析直接调服务；四张表有表头和本数据的行，LocalDateTime 列为文本；补全的字段下一轮不再列出 */
    @Test
    void analysisWorkbook() throws Exception {
        // Running the four analyses synchronously ensures the export reflects this net before it
        // is read.
        analyzeService.inverseSlope();
        analyzeService.beheaded();
        analyzeService.notAll();
        analyzeService.largeToSmall();
        List<List<List<String>>> wb = workbook("/analyze/exportAnal");
        assertEquals(4, wb.size());
        // Sheet 0 holds the single joint W2, where L1 (800) continues into L2 (600).
        assertEquals(List.of(List.of(p + "W2", "三通", "检查井", p + "路B", p + "L1", p + "L2", "800", "600", "起点到终点",
                "起点到终点", "圆管", "圆管", p)), mine(wb.get(0)));
        assertEquals("接续点编号", wb.get(0).get(0).get(0));
        assertEquals(List.of(List.of(p + "L4", p + "W4", p + "W5", "2", "1", "8.5", "8", "检查井", "直线点", "检查井", "出水口",
                "20", p, "2016-05-01 00:00:00", "", "2021-03-05 00:00:00")), mine(wb.get(1)));
        assertEquals("管段编号", wb.get(1).get(0).get(0));
        // W7 is never inserted, so its two type columns come out empty.
        assertEquals(List.of(List.of(p + "W6", "直线点", "检查井", p + "L5", "", "", "2021-03-05 00:00:00"),
                List.of(p + "W7", "", "", p + "L6", "", "", "2021-03-05 00:00:00")), sortedMine(wb.get(2)));
        // Sheet 3 lists the missing fields: W6 lacks a road name, L5 lacks a length, and L6 lacks
        // both depths.
        assertEquals(List.of(List.of("管点", p + "W6", "道路名称"), List.of("管线", p + "L5", "管段长度"),
                List.of("管线", p + "L6", "起点埋深", "终点埋深")), sortedMine(wb.get(3)));
        assertEquals("缺失字段1", wb.get(3).get(0).get(2));

        // Giving L5 a length and rerunning notAll drops its row, leaving 2 of the 3 rows.
        lines.get(4).setLineLength("12");
        lineMapper.updateById(lines.get(4));
        analyzeService.notAll();
        assertEquals(2, mine(workbook("/analyze/exportAnal").get(3)).size());

        // 缺的正是编号的管点也列出，不让分析中断
        HsPoint noCode = new HsPoint();
        noCode.setNetType(p);
        // The point has no code, so mine cannot find it and the check scans every row instead.
        // PipeNet's prefix cleanup would not match it either, hence the delete in finally.
        pointMapper.insert(noCode);
        try {
            analyzeService.notAll();
            assertTrue(workbook("/analyze/exportAnal").get(3).stream().anyMatch(r -> r.get(0).equals("管点") && r.contains("管段编号")));
        } finally {
            pointMapper.deleteById(noCode.getId());
        }
    }

    /** W2 处先存流向 1 的下游线、再存 400 的线：只跳过前者，后者仍与上游 L1(800) 比较 */
    @Test
    void largeToSmallSkipsOnlyThatLine() throws Exception {
        // Indexes 6 and 7 are the two lines just built. L7 leaves W2 with direction 1, while L8
        // keeps the default direction 0 and the smaller size 400.
        line("L7", "W2", "W8", "1", "1", "9", "9", "600", null, "5").setDirectionId(1);
        line("L8", "W2", "W9", "1", "1", "9", "9", "400", null, "5");
        lineMapper.insert(lines.get(6));
        lineMapper.insert(lines.get(7));
        analyzeService.largeToSmall();
        call("/analyze/getProblemLine").andExpect(jsonPath("$.data['大管套小管']", hasItem(p + "L8")));
    }

    /**
     * 流向 1（终点流向起点）：L7 由 W6 流入出水口 W5，坡向正确，且让 L5 的下游井 W6 有了出路；
     * L8 由 W4 流向 W3 而管底抬高，是逆坡；L9 的下游井是起点 W8，没有出路
     */
    @Test
    void slopeAndDeadEndFollowDirection() throws Exception {
        line("L7", "W5", "W6", "1", "1", "8", "10", "600", null, "5");
        line("L8", "W3", "W4", "1", "1", "10", "8", "600", null, "5");
        line("L9", "W8", "W1", "1", "1", "9", "10", "600", null, "5");
        // The direction is set before each insert so the stored rows carry it.
        for (HsLine l : lines.subList(6, 9)) {
            l.setDirectionId(1);
            lineMapper.insert(l);
        }
        analyzeService.inverseSlope();
        analyzeService.beheaded();
        List<List<List<String>>> wb = workbook("/analyze/exportAnal");
        assertEquals(List.of(p + "L4", p + "L8"), sortedMine(wb.get(1)).stream().map(r -> r.get(0)).collect(Collectors.toList()));
        assertEquals(List.of(List.of(p + "W7", p + "L6"), List.of(p + "W8", p + "L9")),
                sortedMine(wb.get(2)).stream().map(r -> List.of(r.get(0), r.get(3))).collect(Collectors.toList()));
    }

    /**
     * Sorting by the comma-joined row makes the comparison independent of export order.
     */
    private List<List<String>> sortedMine(List<List<String>> rows) {
        return mine(rows).stream().sorted((a, b) -> String.join(",", a).compareTo(String.join(",", b))).collect(Collectors.toList());
    }

    /** 代码写定流量站 3、2021-08-11/12 起三天；站 3 不在就以 id 3 建一个，绑在 W2 */
    @Test
    void stationDataSheet() throws Exception {
        // Station 3 is created only when it is absent and deleted only if this test created it, so
        // an existing station 3 is left untouched. Raw SQL is used so the id is set explicitly to
        // 3.
        boolean own = flowMapper.selectById(3L) == null;
        if (own) {
            jdbc.update("INSERT INTO hs_water_flow_station (id, StationCode, belong_point_code) VALUES (3, ?, ?)", p + "F3", p + "W2");
        }
        String code = flowMapper.selectById(3L).getCode();
        String wellDeep = pointMapper.getWellDeep(3L);
        List<Long> ids = new ArrayList<>();
        // Each reading is {day, hour, flow}. The day-20 reading is outside the expected window,
        // and the negative flow is expected as positive text, for example -1200 gives "1.20000".
        int[][] readings = {{12, 8, 1500}, {13, 8, -1200}, {14, 8, 900}, {20, 8, 1}};
        for (int[] r : readings) {
            HsWaterFlowRealData d = new HsWaterFlowRealData();
            d.setStationId(3L);
            d.setDataTime(LocalDateTime.of(2021, 8, r[0], r[1], 0));
            d.setFlow(r[2] + "");
            d.setSpeed("0.5");
            // A level of 300 is only stored when the well has a depth. The expected cell is then
            // 0.3 + depth + 0.05, so a depth of 2.5 gives "2.850"; without a depth it is "-".
            d.setWaterLevel(wellDeep == null ? null : "300");
            flowDataMapper.insert(d);
            ids.add(d.getId());
        }
        try {
            List<List<String>> rows = workbook("/analyze/exportStationData").get(0);
            assertEquals(List.of("时间", "监测点编号", "监测点类型", "黄海标高液位", "流量", "流速"), rows.get(0));
            String level = wellDeep == null ? "-" : String.format("%.3f", 0.3 + Double.parseDouble(wellDeep) + 0.05);
            // The prefix "2021-08-1" keeps rows dated the 10th to the 19th, which drops the day-20
            // reading.
            List<List<String>> got = rows.stream().filter(r -> r.get(0).startsWith("2021-08-1")).collect(Collectors.toList());
            assertEquals(List.of(List.of("2021-08-12 08:00:00", code, "流量计", level, "1.50000", "0.500"),
                    List.of("2021-08-13 08:00:00", code, "流量计", level, "1.20000", "0.500"),
                    List.of("2021-08-14 08:00:00", code, "流量计", level, "0.90000", "0.500")), got);
        } finally {
            // These data rows carry no code prefix, so they are removed by their collected ids.
            flowDataMapper.deleteBatchIds(ids);
            if (own) {
                flowMapper.deleteById(3L);
            }
        }
    }

    @Test
    void manholeLines() throws Exception {
        // W2 下游 L6 没有起点埋深：按埋深排序时排在最后
        call("/analyze/manholeLines", "code=" + p + "W2").andExpect(jsonPath("$.data.pointDetailDTO.wellDeep").value("2.5"))
                .andExpect(jsonPath("$.data.leftLines[*].code", containsInAnyOrder(p + "L1")))
                .andExpect(jsonPath("$.data.leftLines[0].lastFull").value("45"))
                .andExpect(jsonPath("$.data.rightLines.length()").value(3))
                .andExpect(jsonPath("$.data.rightLines[2].code").value(p + "L6"));
        // W7 has no point row, so the detail is empty, yet L6 is still found through its end
        // point.
        call("/analyze/manholeLines", "code=" + p + "W7").andExpect(jsonPath("$.data.pointDetailDTO").isEmpty())
                .andExpect(jsonPath("$.data.leftLines[0].code").value(p + "L6"));
    }

    @Test
    void manholePopUp() throws Exception {
        HsWaterLevelStation st = new HsWaterLevelStation();
        // The station is bound to W3, whose level 1.23 and level time come from PipeNet. W2 has no
        // level, so its status is expected to be empty.
        st.setCode(p + "LV");
        st.setBelongPointCode(p + "W3");
        levelMapper.insert(st);
        try {
            call("/analyze/manholePopUp", "code=" + p + "W3").andExpect(jsonPath("$.data.roadName").value(p + "路B"))
                    .andExpect(jsonPath("$.data.realStatusDTO.value").value("1.23"))
                    .andExpect(jsonPath("$.data.realStatusDTO.lastTime").value("2021-08-12T10:00:00"))
                    .andExpect(jsonPath("$.data.realStatusDTO.status").value(1));
            call("/analyze/manholePopUp", "code=" + p + "W2").andExpect(jsonPath("$.data.code").value(p + "W2"))
                    .andExpect(jsonPath("$.data.realStatusDTO").isEmpty());
        } finally {
            // The level station table is not covered by PipeNet's cleanup, so the station is
            // deleted here.
            levelMapper.deleteById(st.getId());
        }
    }
}

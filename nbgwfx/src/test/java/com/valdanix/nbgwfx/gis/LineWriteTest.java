/*
 * Exercises saving, updating and deleting pipe lines through the HTTP endpoints, then reads the
 * results back through paging and detail endpoints and directly through the mappers. Before each
 * test it inserts wells W1 and W2 with coordinates and W3 without. After each test it removes
 * every line, point and flow station whose code starts with a random numeric prefix, which also
 * catches rows the endpoints created. One test polls the analysis endpoint until a background run
 * lists the line.
 */
package com.valdanix.nbgwfx.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;
import com.valdanix.nbgwfx.ApiTest;
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.mapper.HsLineMapper;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.helper.LineHelper;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 管线新增、修改与删除：经 GIS 替身写表，再用程序的分页、详情读回
 */
class LineWriteTest extends ApiTest {

    @Resource
    private HsPointMapper pointMapper;
    @Resource
    private HsLineMapper lineMapper;
    @Resource
    private HsWaterFlowStationMapper flowMapper;
    @Resource
    private ObjectMapper json;
    @Resource
    private LineHelper lineHelper;

    /**
     * Per-instance prefix; the page queries search by it, so totals count only this test's lines.
     */
    private final String p = "T_GIS2_" + RandomUtil.randomNumbers(6);

    @BeforeEach
    void wells() {
        well("W1", "120.5", "30.5");
        well("W2", "120.6", "30.6");
        well("W3", null, null);
    }

    @AfterEach
    void clean() {
        // Column names are given as database strings and matched with a LIKE prefix.
        lineMapper.delete(new QueryWrapper<HsLine>().likeRight("Code", p));
        pointMapper.delete(new QueryWrapper<HsPoint>().likeRight("Code", p));
        flowMapper.delete(new QueryWrapper<HsWaterFlowStation>().likeRight("StationCode", p));
    }

    private void well(String code, String x, String y) {
        HsPoint w = new HsPoint();
        w.setCode(p + code);
        w.setX(x);
        w.setY(y);
        pointMapper.insert(w);
    }

    /** 管线表单：流向 0 而起点高程低于终点，流向错误分析应列出它 */
    private HsLineDetailDTO form(Long id, String start, String end, String ds) {
        HsLineDetailDTO d = new HsLineDetailDTO();
        d.setId(id);
        d.setCode(p + "L1");
        d.setStartPoint(p + start);
        d.setEndPoint(p + end);
        d.setNetType("污水");
        d.setDirectionId(0);
        d.setStartZ("4.8");
        d.setEndZ("5.0");
        d.setDs(ds);
        // Stored as 12.345; the detail endpoint returns it as 12.35.
        d.setLineLength("12.345");
        d.setCompletedDate(LocalDateTime.of(2024, 1, 2, 0, 0));
        d.setDetectDate(LocalDateTime.of(2024, 2, 3, 0, 0));
        return d;
    }

    private ResultActions save(HsLineDetailDTO d) throws Exception {
        // Serialized with the ObjectMapper bean from the application context, so date fields
        // follow its settings.
        return mockMvc.perform(post("/line/addOrUpdate").session(session)
                .contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(d)));
    }

    private ResultActions call(String url, String name, String value) throws Exception {
        return mockMvc.perform(get(url).session(session).param(name, value));
    }

    /**
     * The first save creates the line. The second carries its id, swaps the ends and changes the
     * diameter to 600, so the start coordinates become W2's while the id stays the same.
     */
    @Test
    void addAndChange() throws Exception {
        save(form(null, "W1", "W2", "500")).andExpect(jsonPath("$.code").value(0));
        call("/line/getAllByPage", "content", p).andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].ds").value("500"))
                .andExpect(jsonPath("$.data.records[0].completedDate").value("2024-01-02T00:00:00"));
        Long id = lineMapper.selectOne(new QueryWrapper<HsLine>().eq("Code", p + "L1")).getId();
        // startxy and endxy are each end well's x and y, joined by a comma.
        call("/line/detail", "id", id + "").andExpect(jsonPath("$.data.startxy").value("120.5,30.5"))
                .andExpect(jsonPath("$.data.endxy").value("120.6,30.6")).andExpect(jsonPath("$.data.lineLength").value("12.35"));

        save(form(id, "W2", "W1", "600")).andExpect(jsonPath("$.code").value(0));
        call("/line/detailByCode", "code", p + "L1").andExpect(jsonPath("$.data.id").value(id))
                .andExpect(jsonPath("$.data.ds").value("600")).andExpect(jsonPath("$.data.startxy").value("120.6,30.6"));
        // 之后的管网分析在线程池里跑完，流向错误里有这条线
        for (int i = 0; !JsonPath.<List<String>>read(mockMvc.perform(get("/analyze/getProblemLine").session(session))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), "$.data['流向错误']").contains(p + "L1"); i++) {
            // Up to 101 polls with 200 ms sleeps between them, about 20 seconds, before the test
            // gives up.
            if (i == 100) {
                fail("analyses did not list the line");
            }
            Thread.sleep(200);
        }
    }

    /** 竣工、探测日期可不填；修改不改创建时间 */
    @Test
    void noDatesAndCreateTimeKept() throws Exception {
        HsLineDetailDTO d = form(null, "W1", "W2", "500");
        d.setCompletedDate(null);
        d.setDetectDate(null);
        save(d).andExpect(jsonPath("$.code").value(0));
        HsLine line = lineMapper.selectOne(new QueryWrapper<HsLine>().eq("Code", p + "L1"));
        assertNull(line.getCompletedDate());
        // Sets a distinctive creation time directly through the mapper, so the check after the
        // second save can tell whether the update overwrote it.
        line.setCreateTime(LocalDateTime.of(2020, 5, 6, 7, 8, 9));
        lineMapper.updateById(line);
        d.setId(line.getId());
        save(d).andExpect(jsonPath("$.code").value(0));
        // line still holds the time set above; it is compared with a fresh read after the update.
        assertEquals(line.getCreateTime(), lineMapper.selectById(line.getId()).getCreateTime());
    }

    /** GIS 数据服务连不上：新增答失败 */
    @Test
    void gisDownFails() throws Exception {
        // LineHelper is a bean of the shared application context, so the original address is
        // restored in finally for later tests.
        Object ip = ReflectionTestUtils.getField(lineHelper, "superIp");
        // Points the helper at a loopback port so the outgoing call cannot connect.
        ReflectionTestUtils.setField(lineHelper, "superIp", "http://127.0.0.1:1");
        try {
            save(form(null, "W1", "W2", "500")).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("管线新增失败！"));
        } finally {
            ReflectionTestUtils.setField(lineHelper, "superIp", ip);
        }
    }

    @Test
    void endsWithoutCoordinatesRefused() throws Exception {
        // A start well without coordinates is refused.
        save(form(null, "W3", "W2", "500")).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("起点没有地理信息"));
        // W9 was never inserted, yet it gets the same start message as a well without coordinates.
        save(form(null, "W9", "W2", "500")).andExpect(jsonPath("$.message").value("起点没有地理信息"));
        save(form(null, "W1", "W3", "500")).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("终点没有地理信息"));
        // None of the three refused saves left a line behind.
        call("/line/getAllByPage", "content", p).andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void deleteReleasesFlowStations() throws Exception {
        // Line and stations are inserted through the mappers, bypassing the save endpoint. F1 is
        // bound to L2, and F2 to L3, a code with no line.
        HsLine line = new HsLine();
        line.setCode(p + "L2");
        line.setStartPoint(p + "W1");
        line.setEndPoint(p + "W2");
        lineMapper.insert(line);
        HsWaterFlowStation bound = new HsWaterFlowStation();
        bound.setCode(p + "F1");
        bound.setBelongLineCode(p + "L2");
        flowMapper.insert(bound);
        HsWaterFlowStation other = new HsWaterFlowStation();
        other.setCode(p + "F2");
        other.setBelongLineCode(p + "L3");
        flowMapper.insert(other);

        mockMvc.perform(post("/line/deleteByIds").session(session).contentType(MediaType.APPLICATION_JSON)
                .content("[" + line.getId() + "]")).andExpect(jsonPath("$.code").value(0));
        assertNull(lineMapper.selectById(line.getId()));
        call("/line/detailByCodeNew", "code", p + "L2").andExpect(jsonPath("$.message").value("管段不存在"));
        // Deleting L2 clears F1's line code, so the field is absent from the detail, while F2
        // keeps L3.
        call("/waterFlowStation/getDetail", "id", bound.getId() + "").andExpect(jsonPath("$.data.belongLineCode").doesNotExist());
        call("/waterFlowStation/getDetail", "id", other.getId() + "").andExpect(jsonPath("$.data.belongLineCode").value(p + "L3"));
    }
}

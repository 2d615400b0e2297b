/*
 * Checks the flow endpoints end to end. Before each test it inserts two wells of different depths,
 * an online station A on well P1 and an offline station B on P2, three daily readings for A and
 * one for B. Each test then calls the endpoints and compares the rounded strings they return. Each
 * station's cleanup deletes the station's readings before the station itself.
 */
package com.valdanix.nbgwfx.data;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowRealDataMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 流量数据：站点分页与历史分页，曲线、按天曲线、多站对比。
 * 流量取绝对值/1000 保留 5 位，流速取绝对值保留 3 位，液位 = 液位/1000 + 井深 + 0.05 保留 3 位，均四舍五入
 */
class FlowDataTest extends DataApiTest {

    @Resource
    private HsWaterFlowStationMapper stationMapper;
    @Resource
    private HsWaterFlowRealDataMapper dataMapper;

    /**
     * Station ids, set fresh in data() before each test.
     */
    private Long a;
    private Long b;

    private Long station(String code, String pointCode, boolean online, String lastFlow, String lastSpeed) {
        HsWaterFlowStation s = new HsWaterFlowStation();
        s.setCode(code);
        s.setName(code);
        s.setBelongPointCode(pointCode);
        s.setIsOnline(online);
        s.setLastFlow(lastFlow);
        s.setLastSpeed(lastSpeed);
        stationMapper.insert(s);
        cleanups.add(() -> {
            dataMapper.delete(new LambdaQueryWrapper<HsWaterFlowRealData>().eq(HsWaterFlowRealData::getStationId, s.getId()));
            stationMapper.deleteById(s.getId());
        });
        return s.getId();
    }

    private void reading(Long stationId, LocalDateTime time, String flow, String speed, String level) {
        HsWaterFlowRealData d = new HsWaterFlowRealData();
        d.setStationId(stationId);
        d.setDataTime(time);
        d.setFlow(flow);
        d.setSpeed(speed);
        d.setWaterLevel(level);
        dataMapper.insert(d);
    }

    @BeforeEach
    void data() {
        point(tag + "P1", "2.5", null, null);
        point(tag + "P2", "1.75", null, null);
        // Last values as the station page shows them: "-12345.678" becomes 12.34568 (12345.678 /
        // 1000 = 12.345678, rounded to 5 places), and "0.12345" becomes 0.123. For B, "500"
        // becomes 0.50000 and "-1.0005" becomes 1.001.
        a = station(tag + "A", tag + "P1", true, "-12345.678", "0.12345");
        b = station(tag + "B", tag + "P2", false, "500", "-1.0005");
        // Level "-300" on P1 becomes -0.3 + 2.5 + 0.05 = 2.250.
        reading(a, T0, "-12345.678", "0.12345", "-300");
        // A null level shows as "-" in the curve.
        reading(a, T0.plusDays(1), "2000", "-1.0005", null);
        // An empty flow stays "" on the history page but becomes "-" in the curve; speed "1"
        // becomes "1.000".
        reading(a, T0.plusDays(2), "", "1", "100");
        // Two hours after T0, so it falls inside the one-day contrast window. Its level 0.2 + 1.75
        // + 0.05 = 2.000 uses P2's depth, not P1's.
        reading(b, T0.plusHours(2), "1000", "2", "200");
    }

    /**
     * B is listed before A on the station page. The history window includes both ends, so the
     * reading exactly at T0+2 days is counted and, being newest, comes first.
     */
    @Test
    void flowPages() throws Exception {
        get("/hsWaterFlowRealData/getFlowPage", "name", tag).andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[0].id").value(b))
                .andExpect(jsonPath("$.data.records[0].lastFlow").value("0.50000"))
                .andExpect(jsonPath("$.data.records[0].lastSpeed").value("1.001"))
                .andExpect(jsonPath("$.data.records[1].lastFlow").value("12.34568"))
                .andExpect(jsonPath("$.data.records[1].lastSpeed").value("0.123"));
        get("/hsWaterFlowRealData/getFlowPage", "wellCode", tag + "P1", "deviceStatus", true)
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.records[0].id").value(a));
        // 历史分页：新的在前，空流量原样
        get("/hsWaterFlowRealData/getHisFlowPage", "stationId", a, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.records[0].flow").value("")).andExpect(jsonPath("$.data.records[0].speed").value("1.000"))
                .andExpect(jsonPath("$.data.records[2].dataTime").value(T0.toString()))
                .andExpect(jsonPath("$.data.records[2].flow").value("12.34568"));
    }

    /**
     * Curves run oldest first. The day curves are the three whole days from one hour before T0,
     * each holding one of A's readings (T0, T0+1d, T0+2d); the leftover half day adds none. The
     * one-day contrast window holds A's T0 reading (start+1h) but not its T0+1d reading
     * (start+25h), and it holds B's T0+2h reading.
     */
    @Test
    void flowCurves() throws Exception {
        get("/hsWaterFlowRealData/getHisFlowCurve", "stationId", a, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)))
                .andExpect(jsonPath("$.data.localTimes[2]").value(T0.plusDays(2).toString()))
                .andExpect(jsonPath("$.data.flows", contains("12.34568", "2.00000", "-")))
                .andExpect(jsonPath("$.data.speeds", contains("0.123", "1.001", "1.000")))
                .andExpect(jsonPath("$.data.waterLevels", contains("2.250", "-", "2.650")));
        // 3.5 天得 3 条日曲线，不足一天的部分不计；不足一天无曲线
        long start = ms(T0.minusHours(1));
        // Equals 86,400,000 ms. day * 7 / 2 is 302,400,000 ms (3.5 days), and start + day - 1 ends
        // one millisecond short of a full day.
        long day = 24 * 3600 * 1000L;
        get("/hsWaterFlowRealData/getHisFlowCurveByDay", "stationId", a, "startTime", start, "endTime", start + day * 7 / 2)
                .andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath("$.data[2].code").value(tag + "A")).andExpect(jsonPath("$.data[2].type").value("流量计"))
                .andExpect(jsonPath("$.data[1].localTimes", contains(T0.plusDays(1).toString())))
                .andExpect(jsonPath("$.data[2].waterLevels", contains("2.650")));
        get("/hsWaterFlowRealData/getHisFlowCurveByDay", "stationId", a, "startTime", start, "endTime", start + day - 1)
                .andExpect(jsonPath("$.data.length()").value(0));
        // 多站对比（GET，站点 id 在查询串里）：按所给顺序，每站一条，各用自己井的井深
        get("/hsWaterFlowRealData/factorContrastive", "stationIds", b + "," + a, "startTime", start, "endTime", start + day)
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].code").value(tag + "B")).andExpect(jsonPath("$.data[0].waterLevels", contains("2.000")))
                .andExpect(jsonPath("$.data[1].code").value(tag + "A")).andExpect(jsonPath("$.data[1].flows", contains("12.34568")));
    }
}

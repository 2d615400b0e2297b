/*
 * Checks the water-level endpoints. Before each test it inserts two wells with their own last
 * absolute and huang levels, an online station A on P1 and an offline B on P2. A gets readings at
 * T0, T0+24h and T0+48h, and B gets one at T0+3h. The level values come back exactly as stored,
 * unrounded. The last test shifts the JVM default zone to check how millisecond windows are
 * converted.
 */
package com.valdanix.nbgwfx.data;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelRealDataMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;

import java.util.TimeZone;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 液位数据：站点分页（井的最后液位）与历史分页，曲线、按天曲线、多站对比
 */
class LevelDataTest extends DataApiTest {

    @Resource
    private HsWaterLevelStationMapper stationMapper;
    @Resource
    private HsWaterLevelRealDataMapper dataMapper;

    private Long a;
    private Long b;

    private Long station(String code, String pointCode, boolean online) {
        HsWaterLevelStation s = new HsWaterLevelStation();
        s.setCode(code);
        s.setName(code);
        s.setBelongPointCode(pointCode);
        s.setIsOnline(online);
        stationMapper.insert(s);
        cleanups.add(() -> {
            dataMapper.delete(new LambdaQueryWrapper<HsWaterLevelRealData>().eq(HsWaterLevelRealData::getStationId, s.getId()));
            stationMapper.deleteById(s.getId());
        });
        return s.getId();
    }

    private void reading(Long stationId, int hours, String level, String abs, String huang) {
        HsWaterLevelRealData d = new HsWaterLevelRealData();
        d.setStationId(stationId);
        d.setDataTime(T0.plusHours(hours));
        d.setLevel(level);
        d.setAbsLevel(abs);
        d.setHuangLevel(huang);
        dataMapper.insert(d);
    }

    @BeforeEach
    void data() {
        // The station page shows each station's well values as stored: P1 gives 1.234 and 3.456,
        // P2 gives 0.5 and 2.5.
        point(tag + "P1", "2.5", "1.234", "3.456");
        point(tag + "P2", "1.75", "0.5", "2.5");
        a = station(tag + "A", tag + "P1", true);
        b = station(tag + "B", tag + "P2", false);
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 gives level 0.5, 0.6, 0.7, absolute 1.0, 1.1, 1.2 and huang 2.0, 2.1,
            // 2.2, one day apart.
            reading(a, 24 * i, "0." + (5 + i), "1." + i, "2." + i);
        }
        // Three hours after T0, so it lands inside the one-day contrast window that starts an hour
        // before T0.
        reading(b, 3, "0.9", "1.9", "2.9");
    }

    /**
     * With size 2, the three readings in the inclusive window make two pages. Newest-first order
     * leaves the T0 reading alone on page 2.
     */
    @Test
    void levelPages() throws Exception {
        get("/hsWaterLevelRealData/getWaterLevelPage", "name", tag).andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[0].id").value(b))
                .andExpect(jsonPath("$.data.records[0].absLevel").value("0.5")).andExpect(jsonPath("$.data.records[0].huangLevel").value("2.5"))
                .andExpect(jsonPath("$.data.records[1].code").value(tag + "A")).andExpect(jsonPath("$.data.records[1].isOnline").value(true))
                .andExpect(jsonPath("$.data.records[1].absLevel").value("1.234")).andExpect(jsonPath("$.data.records[1].huangLevel").value("3.456"));
        get("/hsWaterLevelRealData/getWaterLevelPage", "wellCode", tag + "P2", "deviceStatus", false)
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.records[0].id").value(b));
        // 历史分页：两端都含，新的在前，第二页是最旧的一条
        get("/hsWaterLevelRealData/getHisWaterLevelPage", "stationId", a, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)),
                "size", 2, "current", 2)
                .andExpect(jsonPath("$.data.total").value(3)).andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.records[0].dataTime").value(T0.toString()))
                .andExpect(jsonPath("$.data.records[0].level").value("0.5")).andExpect(jsonPath("$.data.records[0].absLevel").value("1.0"));
    }

    /**
     * The day curves split 3.5 days from one hour before T0 into three whole days, with one of A's
     * readings each. Contrast lists B then A, as requested; B's reading at T0+3h and A's at T0
     * both fall inside the one-day window.
     */
    @Test
    void levelCurves() throws Exception {
        get("/hsWaterLevelRealData/getHisWaterLevelCurveNew", "stationId", a, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)))
                .andExpect(jsonPath("$.data.localTimes[1]").value(T0.plusDays(1).toString()))
                .andExpect(jsonPath("$.data.values", contains("0.5", "0.6", "0.7")))
                .andExpect(jsonPath("$.data.absLevels", contains("1.0", "1.1", "1.2")))
                .andExpect(jsonPath("$.data.huangs", contains("2.0", "2.1", "2.2")));
        long start = ms(T0.minusHours(1));
        long day = 24 * 3600 * 1000L;
        get("/hsWaterLevelRealData/getHisWaterLevelCurveByDay", "stationId", a, "startTime", start, "endTime", start + day * 7 / 2)
                .andExpect(jsonPath("$.data.length()").value(3)).andExpect(jsonPath("$.data[2].name").value(tag + "A"))
                .andExpect(jsonPath("$.data[1].values", contains("0.6")));
        get("/hsWaterLevelRealData/getHisWaterLevelCurveByDay", "stationId", a, "startTime", start, "endTime", start + day - 1)
                .andExpect(jsonPath("$.data.length()").value(0));
        get("/hsWaterLevelRealData/factorContrastive", "stationIds", b + "," + a, "startTime", start, "endTime", start + day)
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].name").value(tag + "B")).andExpect(jsonPath("$.data[0].values", contains("0.9")))
                .andExpect(jsonPath("$.data[1].name").value(tag + "A")).andExpect(jsonPath("$.data[1].huangs", contains("2.0")));
    }

    /** 时间戳按程序所在时区换算（同雨量、流量），不按数据库会话时区 */
    @Test
    void historyWindowFollowsProgramZone() throws Exception {
        // Saved so it can be restored in finally, since the default zone is global to the JVM and
        // other tests read it.
        TimeZone zone = TimeZone.getDefault();
        // Always picks a zone different from the current one, so the offset really changes before
        // ms() converts T0.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai".equals(zone.getID()) ? "UTC" : "Asia/Shanghai"));
        // The window T0+3h to T0+27h holds only A's T0+24h reading; B's T0+3h reading belongs to
        // another station. The result is exactly 0.6 only when the server turns the milliseconds
        // back into the same wall-clock times the test encoded.
        try {
            get("/hsWaterLevelRealData/getHisWaterLevelCurveNew", "stationId", a, "startTime", ms(T0.plusHours(3)),
                    "endTime", ms(T0.plusHours(27))).andExpect(jsonPath("$.data.values", contains("0.6")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

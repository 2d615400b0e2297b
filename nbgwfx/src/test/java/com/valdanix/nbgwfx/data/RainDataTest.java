/*
 * Checks rain station paging, history paging and the history curve in one test. It creates an
 * online and an offline station, three daily readings for the online one and one for the offline
 * one, and queries them through the random tag.
 */
package com.valdanix.nbgwfx.data;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.dao.entity.HsRainRealData;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.dao.mapper.HsRainRealDataMapper;
import com.valdanix.nbgwfx.dao.mapper.HsRainStationMapper;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * 雨量数据：站点分页、历史分页、历史曲线
 */
class RainDataTest extends DataApiTest {

    @Resource
    private HsRainStationMapper stationMapper;
    @Resource
    private HsRainRealDataMapper dataMapper;

    private Long station(String name, boolean online) {
        HsRainStation s = new HsRainStation();
        // Code and name both take the tagged value, so filtering by the tag finds both stations.
        s.setCode(name);
        s.setName(name);
        s.setIsOnline(online);
        stationMapper.insert(s);
        cleanups.add(() -> {
            dataMapper.delete(new LambdaQueryWrapper<HsRainRealData>().eq(HsRainRealData::getStationId, s.getId()));
            stationMapper.deleteById(s.getId());
        });
        return s.getId();
    }

    private void reading(Long stationId, LocalDateTime time, String rain) {
        HsRainRealData d = new HsRainRealData();
        d.setStationId(stationId);
        d.setDataTime(time);
        d.setRainLevel(rain);
        dataMapper.insert(d);
    }

    /**
     * Size 2 over three readings gives 2 pages, the first holding T0+2d and T0+1d. The curve ends
     * one millisecond before T0+2d, so that reading drops out and two points remain.
     */
    @Test
    void rainPagesAndCurve() throws Exception {
        // Stations are created inside the test; each cleanup removes a station's readings, then
        // the station.
        Long on = station(tag + "A", true);
        Long off = station(tag + "B", false);
        for (int i = 0; i < 3; i++) {
            // Values 1.0, 1.1, 1.2 at T0, T0+1d, T0+2d.
            reading(on, T0.plusDays(i), "1." + i);
        }
        // Although B has a reading too, offline B is still listed first on the station page.
        reading(off, T0, "9");
        // 站点分页：名称过滤，离线在前；在线过滤
        get("/hsRainRealData/getRainPage", "name", tag).andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[0].id").value(off)).andExpect(jsonPath("$.data.records[1].isOnline").value(true));
        get("/hsRainRealData/getRainPage", "name", tag, "isOnline", true).andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].id").value(on));
        // 历史分页：两端都含，新的在前
        get("/hsRainRealData/getHisRainPage", "stationId", on, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)), "size", 2)
                .andExpect(jsonPath("$.data.total").value(3)).andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.records[0].dataTime").value(T0.plusDays(2).toString()))
                .andExpect(jsonPath("$.data.records[1].rainLevel").value("1.1"));
        // 曲线：旧的在前，时间与值一一对应
        get("/hsRainRealData/getHisRainCurve", "stationId", on, "startTime", ms(T0), "endTime", ms(T0.plusDays(2)) - 1)
                .andExpect(jsonPath("$.data.localTimes", contains(T0.toString(), T0.plusDays(1).toString())))
                .andExpect(jsonPath("$.data.values", contains("1.0", "1.1")));
    }
}

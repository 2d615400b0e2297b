/*
 * MyBatis-Plus mapper for HsWaterLevelRealData that adds three queries. One is filtered by station
 * code, and the other two select history for a station between a start and an end time, as a page
 * or as a full list.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.dto.response.RealDataDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelRealData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HsWaterLevelRealDataMapper extends BaseMapper<HsWaterLevelRealData> {

    List<HsWaterLevelRealData> getLastOneByCode(@Param("code") String code);

    IPage<RealDataDTO> getHisWaterLevelPage(Page page, @Param("id") Long stationId, @Param("ss") Long startTime, @Param("ee") Long endTime);

    /**
     * This takes the same id, ss and ee bindings as the paged query but returns every matching row
     * with no page limit.
     */
    List<RealDataDTO> getHisWaterLevelCurve(@Param("id") Long stationId, @Param("ss") Long startTime, @Param("ee") Long endTime);
}

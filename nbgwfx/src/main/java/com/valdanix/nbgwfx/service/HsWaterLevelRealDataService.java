/*
 * Declares read queries over HsWaterLevelRealData on MyBatis-Plus IService, matching the flow data
 * service in shape. The current page is filtered by name, well code, alarm status and device
 * status. History queries take an id with a Long beginTime and endTime range.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.CureDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelRealData;

import java.util.List;

/**
 * <p>
 * 水位显示数据 服务类
 * </p>
 */
public interface HsWaterLevelRealDataService extends IService<HsWaterLevelRealData> {

    Result getWaterLevelPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus);

    Result getHisWaterLevelPage(Page page, Long id, Long beginTime, Long endTime);

    /**
     * The only curve query with a typed Result, carrying a CureDTO; the by-day variant stays
     * untyped.
     */
    Result<CureDTO> getHisWaterLevelCurveNew(Long id, Long beginTime, Long endTime);

    Result getHisWaterLevelCurveByDay(Long id, Long beginTime, Long endTime);

    Result factorContrastive(List<Long> ids, Long beginTime, Long endTime);
}

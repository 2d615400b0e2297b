/*
 * Declares read queries over HsWaterFlowRealData on MyBatis-Plus IService. The current page
 * filters by name, well code, alarm status and device status. History queries take an id and a
 * Long beginTime and endTime range.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;

import java.util.List;

/**
 * <p>
 * 流量显示数据 服务类
 * </p>
 */
public interface HsWaterFlowRealDataService extends IService<HsWaterFlowRealData> {

    Result getFlowPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus);

    Result getHisFlowPage(Page page, Long id, Long beginTime, Long endTime);

    Result getHisFlowCurve(Long id, Long beginTime, Long endTime);

    Result getHisFlowCurveByDay(Long id, Long beginTime, Long endTime);

    /**
     * Takes a list of ids against one shared time range, rather than a single id.
     */
    Result factorContrastive(List<Long> ids, Long beginTime, Long endTime);
}

/*
 * MyBatis-Plus mapper for HsWaterFlowRealData that adds one query filtered by a station code.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HsWaterFlowRealDataMapper extends BaseMapper<HsWaterFlowRealData> {

    /**
     * The result is a List bound by code, so callers must cope with an empty list.
     */
    List<HsWaterFlowRealData> getLastOneByCode(@Param("code") String code);
}

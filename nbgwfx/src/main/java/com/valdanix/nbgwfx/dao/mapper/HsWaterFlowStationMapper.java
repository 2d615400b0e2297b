/*
 * MyBatis-Plus mapper for HsWaterFlowStation that adds two statements, each taking one code
 * string.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;

import org.apache.ibatis.annotations.Param;

public interface HsWaterFlowStationMapper extends BaseMapper<HsWaterFlowStation> {

    /**
     * Both this statement and the next bind their argument as code and return nothing.
     */
    void updateLineCode(@Param("code") String code);
    void updatePointCode(@Param("code") String code);
}

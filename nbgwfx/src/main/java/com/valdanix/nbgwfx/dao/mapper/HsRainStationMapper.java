/*
 * MyBatis-Plus mapper for HsRainStation that adds one statement taking a station id.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;

import org.apache.ibatis.annotations.Param;

public interface HsRainStationMapper extends BaseMapper<HsRainStation> {

    /**
     * The argument is bound as id, and nothing is returned to the caller.
     */
    void updateGisId(@Param("id") Long id);
}

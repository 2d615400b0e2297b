/*
 * MyBatis-Plus mapper for HsPoint that adds a single lookup keyed by station id.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsPoint;

import org.apache.ibatis.annotations.Param;

public interface HsPointMapper extends BaseMapper<HsPoint> {

    /**
     * The id is bound under the name stationId, and the result comes back as a String, not a
     * number.
     */
    String getWellDeep(@Param("stationId") Long stationId);
}

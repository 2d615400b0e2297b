/*
 * MyBatis-Plus mapper for HsWaterLevelStation that adds one statement taking a code string.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;

public interface HsWaterLevelStationMapper extends BaseMapper<HsWaterLevelStation> {

    void updatePointCode(String code);
}

/*
 * Maps one hs_water_level_real_data row holding three level values for station stationId at
 * dataTime: real-time, absolute and Yellow Sea elevation, all as text.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 液位实时数据
 */
@Data
@TableName("hs_water_level_real_data")
public class HsWaterLevelRealData {

    private Long id;
    /** 液位站ID */
    private Long stationId;
    /** 数据时间 */
    private LocalDateTime dataTime;
    /** 实时液位 */
    private String level;
    /** 绝对液位 */
    private String absLevel;
    /** 黄海高程液位 */
    private String huangLevel;
}

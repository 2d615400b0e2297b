/*
 * Maps one row of hs_rain_real_data: a rain reading from the station whose id is stationId, taken
 * at dataTime, with the value kept as text.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 雨量实时数据
 */
@Data
@TableName("hs_rain_real_data")
public class HsRainRealData {

    private Long id;
    /** 雨量站ID */
    private Long stationId;
    /** 数据时间 */
    private LocalDateTime dataTime;
    /** 雨量 */
    private String rainLevel;
}

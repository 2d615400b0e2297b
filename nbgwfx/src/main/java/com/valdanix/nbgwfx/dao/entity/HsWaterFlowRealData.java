/*
 * Maps one hs_water_flow_real_data row: the flow, speed and water level read by station stationId
 * at dataTime, all stored as text.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 流量实时数据
 */
@Data
@TableName("hs_water_flow_real_data")
public class HsWaterFlowRealData {

    private Long id;
    /** 流量站ID */
    private Long stationId;
    /** 数据时间 */
    private LocalDateTime dataTime;
    /** 流量 */
    private String flow;
    /** 流速 */
    private String speed;
    /** 液位 */
    private String waterLevel;
}

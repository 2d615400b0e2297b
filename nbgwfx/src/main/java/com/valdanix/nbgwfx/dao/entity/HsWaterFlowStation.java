/*
 * Maps a flow station row in hs_water_flow_station. It ties a sensor to a manhole and a pipeline
 * by code and keeps contact details, position and online state. lastFlow and lastSpeed keep the
 * latest readings on the station row itself, apart from the series in hs_water_flow_real_data.
 * code and deleted need explicit column names (StationCode, is_deleted) because those differ from
 * the Java names.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 流量站（GIS 流量图层 water_flow_point 写入）
 */
@Data
@TableName("hs_water_flow_station")
public class HsWaterFlowStation {

    private Long id;
    /** 编号 */
    @TableField("StationCode")
    private String code;
    /** 名称 */
    private String name;
    /** 所属窨井编码 */
    private String belongPointCode;
    /** 所属管线编码 */
    private String belongLineCode;
    /** 负责人 */
    private String dutyPeople;
    /** 联系方式 */
    private String phone;
    /** 地址 */
    private String location;
    /** 经度 */
    private String x;
    /** 纬度 */
    private String y;
    /** 是否在线 */
    private Boolean isOnline;
    /** 最后流量值 */
    private String lastFlow;
    /** 最后流速值 */
    private String lastSpeed;
    /** 排序 */
    private Integer orderField;
    @TableField("is_deleted")
    private Integer deleted;
    private LocalDateTime createTime;
}

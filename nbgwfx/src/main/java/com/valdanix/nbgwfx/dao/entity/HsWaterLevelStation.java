/*
 * Maps a level station row in hs_water_level_station: sensor type, owning manhole code, contact
 * details, position, install height and online state. Its readings are keyed by stationId in
 * hs_water_level_real_data. As in the other station entities, code maps to StationCode and deleted
 * to is_deleted explicitly.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 液位站（GIS 液位图层 water_level_point 写入）
 */
@Data
@TableName("hs_water_level_station")
public class HsWaterLevelStation {

    private Long id;
    /** 编号 */
    @TableField("StationCode")
    private String code;
    /** 名称 */
    private String name;
    /** 类型 1超声波 2压力式 */
    private Integer type;
    /** 所属窨井编码 */
    private String belongPointCode;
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
    /** 安装高度 */
    private String installHeight;
    /** 是否在线 */
    private Boolean isOnline;
    /** 排序 */
    private Integer orderField;
    @TableField("is_deleted")
    private Integer deleted;
    private LocalDateTime createTime;
}

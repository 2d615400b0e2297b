/*
 * Maps a rain station row in hs_rain_station, with its coordinates and ordering held as plain
 * fields. The code property is bound to the StationCode column and deleted to is_deleted, because
 * their Java names differ from the column names.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 雨量站（GIS 雨量图层 rain_point 写入）
 */
@Data
@TableName("hs_rain_station")
public class HsRainStation {

    private Long id;
    /** 编号 */
    @TableField("StationCode")
    private String code;
    /** 名称 */
    private String name;
    /** 地址 */
    private String location;
    /** 经度 */
    private String x;
    /** 纬度 */
    private String y;
    /** 是否在线 */
    private Boolean isOnline;
    /** 排序 */
    private Integer orderField;
    @TableField("is_deleted")
    private Integer deleted;
    private LocalDateTime createTime;
}

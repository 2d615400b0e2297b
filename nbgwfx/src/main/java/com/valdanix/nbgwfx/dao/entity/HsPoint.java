/*
 * Maps rows of hs_point. @TableField binds fields to columns of another name, such as appendant to
 * Appdant and z to SurfHigh. Unannotated fields follow default naming, such as ownershipUnit to
 * ownership_unit. Coordinates and elevations are strings, so any computation parses them first.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 管点（GIS 管点图层 point 写入；列名即 GIS 字段名，x/y 为点坐标）
 */
@Data
@TableName("hs_point")
public class HsPoint {

    private Long id;
    /** 外业点号 */
    private String code;
    /** 管线性质 */
    @TableField("NetType")
    private String netType;
    /** 附属物类型 */
    @TableField("Appdant")
    private String appendant;
    /** 节点性质 */
    @TableField("PointType")
    private String pointType;
    /** 特征点 */
    private String feature;
    /** 经度 */
    private String x;
    /** 纬度 */
    private String y;
    /** 地面高程 */
    @TableField("SurfHigh")
    private String z;
    /** 井底深 */
    @TableField("WellDeep")
    private String wellDeep;
    /** 井盖类型 */
    @TableField("WellType")
    private String wellType;
    /** 井盖规格 */
    @TableField("WellScale")
    private String wellScale;
    /** 井盖材质 */
    @TableField("WellMateri")
    private String wellTexture;
    /** 道路名 */
    @TableField("Road")
    private String roadName;
    /** 竣工日期 */
    @TableField("OverTime")
    private LocalDateTime completedDate;
    /** 探测日期 */
    @TableField("CheckTime")
    private LocalDateTime detectDate;
    /**
     * The last-level fields keep the most recent reading on the point row itself and map to
     * last_abs_level, last_huang_level and last_level_time.
     */
    private String remark;
    /** 权属单位 */
    private String ownershipUnit;
    /** 最后绝对液位 */
    private String lastAbsLevel;
    /** 最后黄海高程液位 */
    private String lastHuangLevel;
    /** 最后液位时间 */
    private LocalDateTime lastLevelTime;
    private LocalDateTime createTime;
}

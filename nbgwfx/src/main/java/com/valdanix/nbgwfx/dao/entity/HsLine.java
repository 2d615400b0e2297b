/*
 * Maps rows of hs_line. Fields with @TableField bind to a column of another name, such as
 * startPoint to StartCode. The rest use MyBatis-Plus's default camel-to-underscore naming, such as
 * layWay to lay_way. Depths, heights and length are strings, so any arithmetic must parse them
 * first.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 管线（GIS 管线图层 line 写入；列名即 GIS 字段名）
 */
@Data
@TableName("hs_line")
public class HsLine {

    private Long id;
    /** 编号 */
    private String code;
    /** 起点点号 */
    @TableField("StartCode")
    private String startPoint;
    /** 终点点号 */
    @TableField("EndCode")
    private String endPoint;
    /** 管线性质 */
    @TableField("NetType")
    private String netType;
    /** 流向 0正向 1反向 2双向 */
    @TableField("Direction")
    private Integer directionId;
    /** 起点埋深 */
    @TableField("StartDeep")
    private String startDeep;
    /** 终点埋深 */
    @TableField("EndDeep")
    private String endDeep;
    /** 起点高程 */
    @TableField("StartHigh")
    private String startZ;
    /** 终点高程 */
    @TableField("EndHigh")
    private String endZ;
    /** 道路名 */
    @TableField("Road")
    private String roadName;
    private String remark;
    /** 线长度 */
    @TableField("Length")
    private String lineLength;
    /** 材质 */
    @TableField("Material")
    private String lineTexture;
    /** 埋设方式 */
    private String layWay;
    /** 竣工日期 */
    @TableField("OverTime")
    private LocalDateTime completedDate;
    /** 探测日期 */
    @TableField("CheckTime")
    private LocalDateTime detectDate;
    /** 管径 */
    private String ds;
    /** 线型 */
    private String lineType;
    /** 最后充满度 */
    private String lastFull;
    private LocalDateTime createTime;
}

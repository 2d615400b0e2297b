/*
 * Carries one pipe segment reported by the inverse-slope analysis, serving both as an API response
 * model documented through Swagger and as one row of an EasyExcel export, where each field's
 * header label and a column width of 20 come from its annotations; Lombok's @Data supplies the
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 管线 - 倒坡分析
 */
@Data
public class LineInverseSlopeDTO {
    @ExcelProperty(value = "管段编号")
    @ApiModelProperty(value = "管段编号")
    @ColumnWidth(20)
    private String code;

    @ExcelProperty(value = "起点编号")
    @ApiModelProperty(value = "起点编号")
    @ColumnWidth(20)
    private String startPoint;

    @ExcelProperty(value = "终点编号")
    @ApiModelProperty(value = "终点编号")
    @ColumnWidth(20)
    private String endPoint;

    /**
     * Depths, like the elevations, length and other measures below, are held as text, so exported
     * cells carry the string as given and any numeric comparison must parse it first.
     */
    @ExcelProperty(value = "起点埋深")
    @ApiModelProperty(value = "起点埋深")
    @ColumnWidth(20)
    private String startDeep;

    @ExcelProperty(value = "终点埋深")
    @ApiModelProperty(value = "终点埋深")
    @ColumnWidth(20)
    private String endDeep;

    /**
     * Start and end elevations sit side by side so a reader can compare the levels at both ends of
     * the segment.
     */
    @ExcelProperty(value = "起点高程")
    @ApiModelProperty(value = "起点高程")
    @ColumnWidth(20)
    private String startZ;

    @ExcelProperty(value = "终点高程")
    @ApiModelProperty(value = "终点高程")
    @ColumnWidth(20)
    private String endZ;

    @ExcelProperty(value = "起点附属物类型")
    @ApiModelProperty(value = "起点附属物类型")
    @ColumnWidth(20)
    private String startAppendant;

    @ExcelProperty(value = "起点特征点类型")
    @ApiModelProperty(value = "起点特征点类型")
    @ColumnWidth(20)
    private String startFeature;

    @ExcelProperty(value = "终点附属物类型")
    @ApiModelProperty(value = "终点附属物类型")
    @ColumnWidth(20)
    private String endAppendant;

    @ExcelProperty(value = "终点特征点类型")
    @ApiModelProperty(value = "终点特征点类型")
    @ColumnWidth(20)
    private String endFeature;

    @ExcelProperty(value = "管线长度")
    @ApiModelProperty(value = "管线长度")
    @ColumnWidth(20)
    private String lineLength;

    @ExcelProperty(value = "管网类型")
    @ApiModelProperty(value = "管网类型")
    @ColumnWidth(20)
    private String netType;

    /**
     * The two date-time fields are the only non-string columns in this row.
     */
    @ExcelProperty(value = "埋设时间")
    @ApiModelProperty(value = "埋设时间")
    @ColumnWidth(20)
    private LocalDateTime completedDate;

    @ExcelProperty(value = "权属单位")
    @ApiModelProperty(value = "权属单位")
    @ColumnWidth(20)
    private String ownershipUnit;

    @ExcelProperty(value = "探测日期")
    @ApiModelProperty(value = "探测日期")
    @ColumnWidth(20)
    private LocalDateTime detectDate;

}

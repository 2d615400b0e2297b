/*
 * Row type used both for the API docs and for EasyExcel export: each field becomes one spreadsheet
 * column headed by its label, describing a pipe segment's end point, its road, owning unit and
 * detection time.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * No index or order is set on any ExcelProperty, so sheet columns follow field declaration order.
 */
@Data
public class LineBeHeadedDTO {
    /**
     * ColumnWidth counts characters; every column here gets the same width.
     */
    @ColumnWidth(20)
    @ExcelProperty(value = "终点编号")
    @ApiModelProperty(value = "终点编号")
    private String pointCode;

    @ColumnWidth(20)
    @ExcelProperty(value = "特征点类型")
    @ApiModelProperty(value = "特征点类型")
    private String feature;

    @ColumnWidth(20)
    @ExcelProperty(value = "附属物类型")
    @ApiModelProperty(value = "附属物类型")
    private String appendant;

    @ColumnWidth(20)
    @ExcelProperty(value = "管段编号")
    @ApiModelProperty(value = "管段编号")
    private String lineCode;

    @ColumnWidth(20)
    @ExcelProperty(value = "所在道路")
    @ApiModelProperty(value = "所在道路")
    private String roadName;

    @ColumnWidth(20)
    @ExcelProperty(value = "权属单位")
    @ApiModelProperty(value = "权属单位")
    private String ownershipUnit;

    @ColumnWidth(20)
    @ExcelProperty(value = "探测日期")
    @ApiModelProperty(value = "探测日期")
    private LocalDateTime detectDate;
}

/*
 * Describes one junction point reported by the large-pipe-to-small-pipe analysis, pairing the
 * upstream and downstream segment attributes across that point; the same object is returned by the
 * API and written as one Excel row, with headers and widths taken from the annotations and
 * accessors generated by Lombok.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 管线 - 大管接小管
 */
@Data
public class LineLargeToSmallDTO {
    /**
     * No field sets an index, so the export's column order follows field declaration order, and
     * moving a field moves its column.
     */
    @ExcelProperty(value = "接续点编号")
    @ApiModelProperty(value = "接续点编号")
    @ColumnWidth(20)
    private String code;

    @ExcelProperty(value = "特征点类型")
    @ApiModelProperty(value = "特征点类型")
    @ColumnWidth(20)
    private String feature;

    @ExcelProperty(value = "附属物类型")
    @ApiModelProperty(value = "附属物类型")
    @ColumnWidth(20)
    private String appendant;

    @ExcelProperty(value = "道路名称")
    @ApiModelProperty(value = "道路名称")
    @ColumnWidth(20)
    private String roadName;

    @ExcelProperty(value = "上游管段编号")
    @ApiModelProperty(value = "上游管段编号")
    @ColumnWidth(20)
    private String upCode;

    @ExcelProperty(value = "下游管段编号")
    @ApiModelProperty(value = "下游管段编号")
    @ColumnWidth(20)
    private String downCode;

    /**
     * Diameters are text, so comparing the upstream size with the downstream size needs parsing
     * rather than string ordering.
     */
    @ExcelProperty(value = "上游管径")
    @ApiModelProperty(value = "上游管径")
    @ColumnWidth(20)
    private String upDs;

    @ExcelProperty(value = "下游管径")
    @ApiModelProperty(value = "下游管径")
    @ColumnWidth(20)
    private String downDs;

    @ExcelProperty(value = "上游管段流向")
    @ApiModelProperty(value = "上游管段流向")
    @ColumnWidth(20)
    private String upDirection;

    @ExcelProperty(value = "下游管段流向")
    @ApiModelProperty(value = "下游管段流向")
    @ColumnWidth(20)
    private String downDirection;

    @ExcelProperty(value = "上游管段线型")
    @ApiModelProperty(value = "上游管段线型")
    @ColumnWidth(20)
    private String upLineType;

    @ExcelProperty(value = "下游管段线型")
    @ApiModelProperty(value = "下游管段线型")
    @ColumnWidth(20)
    private String downLineType;

    @ExcelProperty(value = "管网类型")
    @ApiModelProperty(value = "管网类型")
    @ColumnWidth(20)
    private String netType;
}

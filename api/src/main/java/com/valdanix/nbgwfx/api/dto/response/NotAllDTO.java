/*
 * Describes one spreadsheet row listing a pipe-network or point record by type and code, with up
 * to five missing field names; EasyExcel takes column headers and widths from the annotations, and
 * Lombok @Data generates the accessors.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class NotAllDTO {

    @ColumnWidth(10)
    @ExcelProperty(value = "管网或点位类型")
    @ApiModelProperty(value = "管网或点位类型")
    private String type;


    /**
     * The code column is twice as wide as the others, which are all set to width 10.
     */
    @ColumnWidth(20)
    @ExcelProperty(value = "编号")
    @ApiModelProperty(value = "编号")
    private String code;


    /**
     * Each of the five missing columns holds one name, so a record with more than five gaps cannot
     * fit in a single row.
     */
    @ColumnWidth(10)
    @ExcelProperty(value = "缺失字段1")
    @ApiModelProperty(value = "缺失字段1")
    private String missing1;

    @ColumnWidth(10)
    @ExcelProperty(value = "缺失字段2")
    @ApiModelProperty(value = "缺失字段2")
    private String missing2;

    @ColumnWidth(10)
    @ExcelProperty(value = "缺失字段3")
    @ApiModelProperty(value = "缺失字段3")
    private String missing3;

    @ColumnWidth(10)
    @ExcelProperty(value = "缺失字段4")
    @ApiModelProperty(value = "缺失字段4")
    private String missing4;

    @ColumnWidth(10)
    @ExcelProperty(value = "缺失字段5")
    @ApiModelProperty(value = "缺失字段5")
    private String missing5;
}

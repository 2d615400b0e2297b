/*
 * Describes one exported spreadsheet row of a monitoring point's readings: time, point code and
 * type, Yellow Sea elevation level, flow and speed.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The class-level width of 20 applies to every column, since no field sets its own.
 */
@Data
@ColumnWidth(20)
public class StationDataExcelDTO {

    /**
     * Time is stored as text rather than a date type, so the cell shows exactly the string given.
     */
    @ExcelProperty(value = "时间")
    @ApiModelProperty(value = "时间")
    private String localTime;

    @ExcelProperty(value = "监测点编号")
    @ApiModelProperty(value = "监测点编号")
    private String code;

    @ExcelProperty(value = "监测点类型")
    @ApiModelProperty(value = "监测点类型")
    private String type;

    @ExcelProperty(value = "黄海标高液位")
    @ApiModelProperty(value = "黄海标高液位")
    private String huangLevel;

    @ExcelProperty(value = "流量")
    @ApiModelProperty(value = "流量")
    private String flow;

    @ExcelProperty(value = "流速")
    @ApiModelProperty(value = "流速")
    private String speed;

}

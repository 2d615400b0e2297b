/*
 * Rain gauge detail that doubles as an Excel row: each @Excel name becomes a column header at
 * width 20, while id and orderField are left out of the sheet.
 */
package com.valdanix.nbgwfx.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 雨量站详情返回对象
 */
@Data
public class RainDetailDTO {

    @ExcelIgnore
    private Long id;
    @Excel(name = "编号", width = 20)
    @ApiModelProperty("编号")
    private String code;
    @Excel(name = "名称", width = 20)
    @ApiModelProperty("名称")
    private String name;
    @Excel(name = "地址", width = 20)
    @ApiModelProperty("地址")
    private String location;
    @Excel(name = "经度", width = 20)
    @ApiModelProperty("经度")
    private String x;
    @Excel(name = "纬度", width = 20)
    @ApiModelProperty("纬度")
    private String y;
    /**
     * Shown in the API docs but kept out of any Excel export.
     */
    @ExcelIgnore
    @ApiModelProperty("排序 ")
    private Integer orderField;
}

/*
 * Carries the details of one water-level station in API responses, with Swagger describing each
 * field. The same object serves as a row in an EasyPOI Excel export: each @Excel field becomes a
 * column with that header and width 20, and @ExcelIgnore fields are left out. Lombok @Data
 * generates the accessors, equals/hashCode and toString.
 */
package com.valdanix.nbgwfx.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 液位站详情返回对象
 */
@Data
public class WaterLevelDetailDTO {

    /**
     * The database id is returned by the API but kept out of the spreadsheet.
     */
    @ExcelIgnore
    private Long id;
    @Excel(name = "编号", width = 20)
    @ApiModelProperty("编号")
    private String code;
    @Excel(name = "名称", width = 20)
    @ApiModelProperty("名称")
    private String name;
    @Excel(name = "所属窨井编码", width = 20)
    @ApiModelProperty("所属窨井编码")
    private String belongPointCode;
    @Excel(name = "负责人", width = 20)
    @ApiModelProperty("负责人")
    private String dutyPeople;
    @Excel(name = "联系方式", width = 20)
    @ApiModelProperty("联系方式")
    private String phone;
    @Excel(name = "地址", width = 20)
    @ApiModelProperty("地址")
    private String location;
    /**
     * Longitude and latitude are held as text, not as numbers.
     */
    @Excel(name = "经度", width = 20)
    @ApiModelProperty("经度")
    private String x;
    @Excel(name = "纬度", width = 20)
    @ApiModelProperty("纬度")
    private String y;
    @Excel(name = "安装高度", width = 20)
    @ApiModelProperty("安装高度 ")
    private String installHeight;
    @ExcelIgnore
    @ApiModelProperty("排序 ")
    private Integer orderField;
    @ExcelIgnore
    private Boolean isDeleteGis;

    /**
     * The latest reading, its time, online state and type appear only in the API response, not in
     * the export.
     */
    @ExcelIgnore
    @ApiModelProperty("最后时间")
    private LocalDateTime lastLevelTime;
    @ExcelIgnore
    @ApiModelProperty("最后液位值")
    private String lastWaterLevel;
    @ExcelIgnore
    @ApiModelProperty("是否在线 0在线 1离线")
    private Boolean isOnline;
    @ExcelIgnore
    @ApiModelProperty("类型 1超声波 2压力式")
    private Integer type;
    @ApiModelProperty("绝对液位")
    private String absLevel;
    @ApiModelProperty("黄海标高")
    private String huangLevel;
    @ApiModelProperty("预警阈值")
    private String alarmValue;

}

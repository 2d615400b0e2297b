/*
 * Describes the same point row for EasyExcel, which matches each @ExcelProperty value to a sheet
 * header by its text. It repeats HsPointDetailDTO's columns except the id and the ownership unit.
 * Lombok @Data supplies the accessors EasyExcel uses to fill and read each row.
 */
package com.valdanix.nbgwfx.api.dto.request;

import com.alibaba.excel.annotation.ExcelProperty;
import com.valdanix.nbgwfx.api.converter.LocalDateTimeConverter;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class PointExcelDetailDTO {


    @ExcelProperty("管线性质")
    @ApiModelProperty("管线性质")
    private String netType;
    @ExcelProperty("外业点号")
    @ApiModelProperty("外业点号")
    private String code;
    /**
     * Coordinates and elevation stay String, so cell text passes through unchanged and this class
     * does no numeric validation.
     */
    @ExcelProperty("经度")
    @ApiModelProperty("经度")
    private String x;
    @ExcelProperty("纬度")
    @ApiModelProperty("纬度")
    private String y;
    @ExcelProperty("地面高程")
    @ApiModelProperty("地面高程")
    private String z;
    @ExcelProperty("节点性质")
    @ApiModelProperty("节点性质")
    private String pointType;
    @ExcelProperty("特征点")
    @ApiModelProperty("特征点")
    private String feature;
    @ExcelProperty("附属物类型")
    @ApiModelProperty("附属物类型")
    private String appendant;
    @ExcelProperty("井盖类型")
    @ApiModelProperty("井盖类型")
    private String wellType;
    @ExcelProperty("井盖规格")
    @ApiModelProperty("井盖规格")
    private String wellScale;
    @ExcelProperty("井盖材质")
    @ApiModelProperty("井盖材质")
    private String wellTexture;
    @ExcelProperty("井底深")
    @ApiModelProperty("井底深")
    private String wellDeep;
    @ExcelProperty("道路名")
    @ApiModelProperty("道路名")
    private String roadName;
    /**
     * Only the two date columns name a converter; LocalDateTimeConverter is what moves cell
     * content to and from LocalDateTime for these fields.
     */
    @ExcelProperty(value = "探测日期", converter = LocalDateTimeConverter.class)
    @ApiModelProperty("探测日期")
    private LocalDateTime detectDate;
    @ExcelProperty(value = "竣工日期", converter = LocalDateTimeConverter.class)
    @ApiModelProperty("竣工日期")
    private LocalDateTime completedDate;
    /**
     * Remark is the final field. With no ownership-unit field, a sheet header for that column has
     * nowhere to land in this class.
     */
    @ExcelProperty("备注")
    @ApiModelProperty("备注")
    private String remark;
}

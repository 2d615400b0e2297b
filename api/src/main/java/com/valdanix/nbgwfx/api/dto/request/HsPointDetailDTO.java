/*
 * Describes one pipeline point as both an EasyPoi Excel row and a Swagger-documented model. Each
 * @Excel field becomes one column, headed by its name attribute at width 20. Lombok @Data
 * generates the getters and setters that EasyPoi and Swagger read and write.
 */
package com.valdanix.nbgwfx.api.dto.request;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class HsPointDetailDTO {


    @ExcelIgnore
    private Long id;

    @Excel(name = "管线性质", width = 20)
    @ApiModelProperty("管线性质")
    private String netType;
    @Excel(name = "外业点号", width = 20)
    @ApiModelProperty("外业点号")
    private String code;
    /**
     * Longitude, latitude and ground elevation are held as String, so cell text is carried as
     * written; nothing in this class parses the values or checks their range.
     */
    @Excel(name = "经度", width = 20)
    @ApiModelProperty("经度")
    private String x;
    @Excel(name = "纬度", width = 20)
    @ApiModelProperty("纬度")
    private String y;
    @Excel(name = "地面高程", width = 20)
    @ApiModelProperty("地面高程")
    private String z;
    @Excel(name = "节点性质", width = 20)
    @ApiModelProperty("节点性质")
    private String pointType;
    @Excel(name = "特征点", width = 20)
    @ApiModelProperty("特征点")
    private String feature;
    @Excel(name = "附属物类型", width = 20)
    @ApiModelProperty("附属物类型")
    private String appendant;
    @Excel(name = "井盖类型", width = 20)
    @ApiModelProperty("井盖类型")
    private String wellType;
    @Excel(name = "井盖规格", width = 20)
    @ApiModelProperty("井盖规格")
    private String wellScale;
    @Excel(name = "井盖材质", width = 20)
    @ApiModelProperty("井盖材质")
    private String wellTexture;
    @Excel(name = "井底深", width = 20)
    @ApiModelProperty("井底深")
    private String wellDeep;
    @Excel(name = "道路名", width = 20)
    @ApiModelProperty("道路名")
    private String roadName;
    @Excel(name = "探测日期", width = 20)
    @ApiModelProperty("探测日期")
    private LocalDateTime detectDate;
    @Excel(name = "竣工日期", width = 20)
    @ApiModelProperty("竣工日期")
    private LocalDateTime completedDate;
    @Excel(name = "备注", width = 20)
    @ApiModelProperty("备注")
    private String remark;
    /**
     * Ownership unit is the last column here and has no matching field in PointExcelDetailDTO, so
     * the two row classes do not share every header.
     */
    @Excel(name = "权属单位", width = 20)
    @ApiModelProperty("权属单位")
    private String ownershipUnit;
}

/*
 * Popup detail of one manhole. It flattens the point's descriptive fields into strings and
 * attaches a live level status when a level device exists.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 检查井弹窗详情
 */
@Data
public class ManHoleDetailDTO {

    private Long id;
    @ApiModelProperty("外业点号")
    private String code;
    @ApiModelProperty("管线性质")
    private String netType;
    @ApiModelProperty("节点性质")
    private String pointType;
    @ApiModelProperty("特征点")
    private String feature;
    @ApiModelProperty("附属物类型")
    private String appendant;
    /**
     * Coordinates and elevation are strings, so a caller must parse them before doing any
     * arithmetic.
     */
    @ApiModelProperty("经度")
    private String x;
    @ApiModelProperty("纬度")
    private String y;
    @ApiModelProperty("地面高程")
    private String z;
    @ApiModelProperty("井底深")
    private String wellDeep;
    @ApiModelProperty("道路名")
    private String roadName;
    @ApiModelProperty("权属单位")
    private String ownershipUnit;
    @ApiModelProperty("液位状态（有液位设备时）")
    private RealStatusDTO realStatusDTO;
}

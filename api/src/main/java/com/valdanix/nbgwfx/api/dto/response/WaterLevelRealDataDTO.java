/*
 * One row of a paged level-station list, joining station identity with online state and the latest
 * absolute and Huanghai-datum levels.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 液位站实时数据（分页）
 */
@Data
public class WaterLevelRealDataDTO {

    private Long id;
    @ApiModelProperty("编号")
    private String code;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("所属窨井编码")
    private String belongPointCode;
    /**
     * A Boolean object, so null is possible beside true and false.
     */
    @ApiModelProperty("是否在线")
    private Boolean isOnline;
    @ApiModelProperty("绝对液位")
    private String absLevel;
    @ApiModelProperty("黄海标高")
    private String huangLevel;
}

/*
 * Latest reading of a device: its value as text, when it arrived and a status code.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 实时状态
 */
@Data
public class RealStatusDTO {

    @ApiModelProperty("值")
    private String value;
    @ApiModelProperty("最后时间")
    private LocalDateTime lastTime;
    @ApiModelProperty("状态")
    private Integer status;
}

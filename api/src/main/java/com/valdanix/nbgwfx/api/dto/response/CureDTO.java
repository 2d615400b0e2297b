/*
 * Response body for one named series of readings, giving times both as LocalDateTime and as Long
 * stamps, with the readings as strings in separate lists.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString, so two instances are equal when every
 * list matches.
 */
@Data
public class CureDTO {

    @ApiModelProperty("标识")
    private String name;
    @ApiModelProperty("时间")
    private List<LocalDateTime> localTimes;
    @ApiModelProperty("时间戳")
    private List<Long> longTimes;
    @ApiModelProperty("值")
    private List<String> values;
    @ApiModelProperty("黄海标高值")
    private List<String> huangs;
    @ApiModelProperty("绝对液位")
    private List<String> absLevels;
}

/*
 * Response body for one monitoring point's time series, with flow, speed and water level each held
 * as strings in its own list.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class FlowCureDTO {

    @ApiModelProperty("监测点编号")
    private String code;

    @ApiModelProperty("监测点类型")
    private String type;

    /**
     * Times are kept only as LocalDateTime here, unlike CureDTO, which also carries Long stamps.
     */
    @ApiModelProperty("时间")
    private List<LocalDateTime> localTimes;

    @ApiModelProperty("流量")
    private List<String> flows;

    @ApiModelProperty("流速")
    private List<String> speeds;

    @ApiModelProperty("液位")
    private List<String> waterLevels;
}

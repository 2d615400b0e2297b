/*
 * Pairs one manhole's detail with the pipe lines on each side of it, so a caller can draw the well
 * between its upstream and downstream runs.
 */
package com.valdanix.nbgwfx.api.dto.response;

import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.api.dto.request.HsPointDetailDTO;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

/**
 * 检查井及其上下游管线
 */
@Data
public class ManHoleConcatLinesDTO {

    @ApiModelProperty("检查井")
    private HsPointDetailDTO pointDetailDTO;
    @ApiModelProperty("上游管线（终点为该井）")
    private List<HsLineDetailDTO> leftLines;
    @ApiModelProperty("下游管线（起点为该井）")
    private List<HsLineDetailDTO> rightLines;
}

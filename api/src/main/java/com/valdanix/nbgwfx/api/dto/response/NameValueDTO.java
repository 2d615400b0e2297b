/*
 * Tree node with an id, name, code and child list, used for road groups and device names.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 名称-编码树节点（道路分组、设备名称）
 */
@Data
@NoArgsConstructor
public class NameValueDTO {

    @ApiModelProperty("ID")
    private Long lid;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("子节点")
    private List<NameValueDTO> childs;

    /**
     * Builds a node with only id and name; code and childs stay null until the caller sets them.
     */
    public NameValueDTO(Long lid, String name) {
        this.lid = lid;
        this.name = name;
    }
}

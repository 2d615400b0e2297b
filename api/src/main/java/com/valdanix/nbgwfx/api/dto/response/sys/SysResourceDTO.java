/*
 * Resource tree node for menus and permissions. code is the permission mark and path the route,
 * type splits web (0) from app (1) in line with TerminalEnum, and children nest resources of the
 * same shape.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 资源DTO（树节点）；相等只看 id，便于去重且不受 children 变化影响
 */
@Data
@EqualsAndHashCode(of = "id")
@ApiModel(value = "SysResourceDTO", description = "资源DTO")
public class SysResourceDTO {

    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "父级id")
    private Long parentId;

    @ApiModelProperty(value = "资源名称")
    private String name;

    @ApiModelProperty(value = "权限标识")
    private String code;

    @ApiModelProperty(value = "路由地址")
    private String path;

    @ApiModelProperty(value = "图标")
    private String icon;

    @ApiModelProperty(value = "终端类型：0-web，1-app")
    private Integer type;

    @ApiModelProperty(value = "排序")
    private Long orderIndex;

    @ApiModelProperty(value = "角色是否拥有该资源（角色资源树）")
    private Boolean checked;

    @ApiModelProperty(value = "子资源")
    private List<SysResourceDTO> children;
}

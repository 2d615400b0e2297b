/*
 * A role group with its roles nested, so one list can render groups and their roles as a two-level
 * tree.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 角色组及其下角色
 */
@Data
@ApiModel(value = "SysRoleGroupWrapDTO", description = "角色组及其下角色")
public class SysRoleGroupWrapDTO {

    @ApiModelProperty(value = "角色组主键")
    private Long id;

    @ApiModelProperty(value = "角色组名称")
    private String name;

    @ApiModelProperty(value = "组内角色")
    private List<SysRoleDTO> roles;
}

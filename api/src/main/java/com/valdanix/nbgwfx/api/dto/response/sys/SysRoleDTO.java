/*
 * A role with its group id and the group name for display; only name is constrained, and only when
 * validation runs.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * 角色DTO
 */
@Data
@ApiModel(value = "SysRoleDTO", description = "角色DTO")
public class SysRoleDTO {

    @ApiModelProperty(value = "主键")
    private Long id;

    @NotBlank
    @ApiModelProperty(value = "角色名称")
    private String name;

    @ApiModelProperty(value = "所属角色组")
    private Long roleGroupId;

    @ApiModelProperty(value = "所属角色组名称")
    private String roleGroupName;

    @ApiModelProperty(value = "描述")
    private String description;
}

/*
 * A role group's id and name, the flat counterpart of SysRoleGroupWrapDTO, which adds the roles.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 角色组DTO
 */
@Data
@ApiModel(value = "SysRoleGroupDTO", description = "角色组DTO")
public class SysRoleGroupDTO {

    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "角色组名称")
    private String name;
}

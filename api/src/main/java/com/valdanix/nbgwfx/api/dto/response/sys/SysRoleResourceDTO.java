/*
 * One role-to-resource link. Both ids must be present when validated, while id stays optional so
 * the DTO can describe a link not yet saved.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 角色资源对应关系DTO
 */
@Data
@ApiModel(value = "SysRoleResourceDTO", description = "角色资源对应关系DTO")
public class SysRoleResourceDTO {

    @ApiModelProperty(value = "主键")
    private Long id;

    @NotNull
    @ApiModelProperty(value = "角色id")
    private Long roleId;

    @NotNull
    @ApiModelProperty(value = "资源id")
    private Long resourceId;
}

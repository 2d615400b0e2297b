/*
 * Request body for changing the current user's own password; both fields must be non-blank, a
 * check that runs only when the body is validated.
 */
package com.valdanix.nbgwfx.api.dto.request.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * 修改（当前用户）密码
 */
@Data
@ApiModel(value = "ModifyPasswordDTO", description = "修改密码")
public class ModifyPasswordDTO {

    @NotBlank
    @ApiModelProperty(value = "原密码")
    private String oldPassword;

    @NotBlank
    @ApiModelProperty(value = "新密码")
    private String newPassword;
}

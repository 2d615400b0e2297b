/*
 * Filter for user lists: a free-text keyword for login name, real name or mobile, plus an
 * organization and a status. No field carries a constraint, so any of them may be null.
 */
package com.valdanix.nbgwfx.api.dto.request.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 用户查询条件
 */
@Data
@ApiModel(value = "SysUserQueryDTO", description = "用户查询条件")
public class SysUserQueryDTO {

    @ApiModelProperty(value = "关键字：登录名、真实姓名或手机号")
    private String keyword;

    @ApiModelProperty(value = "所属组织机构id")
    private Long organizationId;

    @ApiModelProperty(value = "状态：0-停用，1-启用")
    private Integer status;
}

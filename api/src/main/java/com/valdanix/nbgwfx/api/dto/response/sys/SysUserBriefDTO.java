/*
 * A user's own profile slice: id identifies the user and must be present, while realName and
 * mobile are the fields shown or changed.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 个人中心用户信息
 */
@Data
@ApiModel(value = "SysUserBriefDTO", description = "个人中心用户信息")
public class SysUserBriefDTO {

    @NotNull
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ApiModelProperty(value = "手机号")
    private String mobile;
}

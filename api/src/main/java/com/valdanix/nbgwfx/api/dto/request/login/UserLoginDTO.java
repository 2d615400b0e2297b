/*
 * Carries the signed-in user's profile back from login, with the full role objects, the session
 * token and the resource set attached beside the plain user fields.
 */
package com.valdanix.nbgwfx.api.dto.request.login;

import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserResourceDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 登录成功返回的用户信息（属性名、类型与 SysUser 一致，供 BeanUtils 复制）
 */
@Data
@ApiModel(value = "UserLoginDTO", description = "登录用户信息")
public class UserLoginDTO {

    @ApiModelProperty(value = "用户id")
    private Long id;

    @ApiModelProperty(value = "登录名")
    private String username;

    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ApiModelProperty(value = "手机号")
    private String mobile;

    @ApiModelProperty(value = "所属组织机构id")
    private Long organizationId;

    /**
     * Each entry is a complete SysRoleDTO carrying its group id and group name, not just a role
     * id.
     */
    @ApiModelProperty(value = "角色")
    private List<SysRoleDTO> roles;

    /**
     * Holds the session id under the name token.
     */
    @ApiModelProperty(value = "令牌（会话id）")
    private String token;

    @ApiModelProperty(value = "用户资源")
    private SysUserResourceDTO resource;
}

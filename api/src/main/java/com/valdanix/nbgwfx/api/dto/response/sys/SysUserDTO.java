/*
 * User record for admin screens with organization name and roles attached. Its setters return
 * this, so calls can be chained.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

import javax.validation.constraints.NotBlank;

/**
 * 用户DTO
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "SysUserDTO", description = "用户DTO")
public class SysUserDTO {

    @ApiModelProperty(value = "主键")
    private Long id;

    /**
     * 登录名（实体 SysUser 中为 username）
     */
    @NotBlank
    @ApiModelProperty(value = "登录名")
    private String userName;

    /**
     * Jackson reads this from request JSON but leaves it out of any JSON it writes, so a password
     * can be sent in but is never echoed back.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    @ApiModelProperty(value = "密码（仅写入）")
    private String password;

    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ApiModelProperty(value = "手机号")
    private String mobile;

    @ApiModelProperty(value = "所属组织机构id")
    private Long organizationId;

    @ApiModelProperty(value = "所属组织机构名称")
    private String organizationName;

    @ApiModelProperty(value = "状态：0-停用，1-启用")
    private Integer status;

    @ApiModelProperty(value = "排序")
    private Long orderIndex;

    /**
     * roleIds carries bare ids, while roles carries full role objects with group details.
     */
    @ApiModelProperty(value = "角色id")
    private List<Long> roleIds;

    @ApiModelProperty(value = "角色")
    private List<SysRoleDTO> roles;
}

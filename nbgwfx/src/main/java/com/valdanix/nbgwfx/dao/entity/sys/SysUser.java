/*
 * Maps sys_user and also acts as the Spring Security UserDetails that SysUserDetailsService
 * returns for password and SMS login. The roles list has no column; when it is filled,
 * getAuthorities turns each role name into an authority, and an unfilled list yields none. Of the
 * four account flags, only isEnabled reads data, so a status other than enabled is the only way
 * the account checks reject a login. The password and the derived flags are kept out of JSON
 * output.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.nbgwfx.api.enums.EnableStatusEnum;

import lombok.Data;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 用户信息（也是 Spring Security 的登录用户）
 */
@Data
@TableName("sys_user")
public class SysUser implements UserDetails {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 登录名
     */
    private String username;

    /**
     * BCrypt 密码
     */
    @JsonIgnore
    private String password;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 手机号（短信登录）
     */
    private String mobile;

    /**
     * 所属组织机构
     */
    private Long organizationId;

    /**
     * 状态：0-停用，1-启用
     */
    private Integer status;

    /**
     * 排序
     */
    private Long orderIndex;

    /**
     * 角色（登录查询时填充）
     */
    @TableField(exist = false)
    private List<SysRole> roles;

    /**
     * Role names are used as-is with no prefix added; for roles admin and viewer the result is the
     * authorities admin and viewer.
     */
    @JsonIgnore
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return roles == null ? Collections.emptyList()
                : roles.stream().map(e -> new SimpleGrantedAuthority(e.getName())).collect(Collectors.toList());
    }

    /**
     * This and the next two flags are always true, so AccountStatusUserDetailsChecker can reject a
     * user only through isEnabled.
     */
    @JsonIgnore
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isEnabled() {
        // A null status gives false, because equals is called on the enum's type and not on the
        // status.
        return EnableStatusEnum.ENABLE.getType().equals(status);
    }
}

/*
 * Maps a sys_role row. SysUser.getAuthorities turns its name into a granted authority, and
 * roleGroupId places it in a sys_role_group. SysRoleServiceImpl keeps role names unique.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;

/**
 * 角色信息（登录用户的角色随会话保存，故可序列化）
 */
@Data
@TableName("sys_role")
public class SysRole implements Serializable {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 角色名称（即权限名）
     */
    private String name;

    /**
     * 所属角色组
     */
    private Long roleGroupId;

    /**
     * 描述
     */
    private String description;
}

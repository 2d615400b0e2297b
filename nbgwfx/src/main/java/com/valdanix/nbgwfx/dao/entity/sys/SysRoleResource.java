/*
 * Maps one sys_role_resource link granting a resource to a role; SysRoleResourceServiceImpl
 * rewrites these rows as a whole set per role.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 角色与资源关系
 */
@Data
@TableName("sys_role_resource")
public class SysRoleResource {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long roleId;

    private Long resourceId;
}

/*
 * Maps a sys_role_group row: a named group that SysRole rows join through roleGroupId.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 角色组信息
 */
@Data
@TableName("sys_role_group")
public class SysRoleGroup {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 角色组名称
     */
    private String name;
}

/*
 * Maps a sys_resource entry, a menu or button in a tree linked by parentId, carrying its
 * permission code, route and icon. type separates web from app entries, and orderIndex orders
 * them. Roles gain these resources through sys_role_resource rows.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 资源（菜单、按钮）信息
 */
@Data
@TableName("sys_resource")
public class SysResource {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 父级资源，顶级为空
     */
    private Long parentId;

    /**
     * 资源名称
     */
    private String name;

    /**
     * 权限标识
     */
    private String code;

    /**
     * 路由地址
     */
    private String path;

    /**
     * 图标
     */
    private String icon;

    /**
     * 终端类型：0-web，1-app（TerminalEnum）
     */
    private Integer type;

    /**
     * 排序
     */
    private Long orderIndex;
}

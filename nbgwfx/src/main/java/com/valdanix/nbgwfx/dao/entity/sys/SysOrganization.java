/*
 * Maps a sys_organization node in a tree linked by parentId. unitId records which top-level unit
 * each node belongs to, and type and status are stored as integer codes. The database assigns the
 * id on insert.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 组织机构
 */
@Data
@TableName("sys_organization")
public class SysOrganization {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 父级，顶级为空
     */
    private Long parentId;

    /**
     * 所属单位（顶级机构的 id）
     */
    private Long unitId;

    /**
     * 名称
     */
    private String name;

    /**
     * 机构类型：0-指挥中心，1-巡养单位，2-主管单位（OrganizationEnum）
     */
    private Integer type;

    /**
     * 状态：0-停用，1-启用
     */
    private Integer status;

    /**
     * 同级排序
     */
    private Long orderIndex;
}

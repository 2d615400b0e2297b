/*
 * Maps a sys_dictionary entry in a tree: a group row has no parentId, and its items point to it
 * and reuse its code. orderIndex orders siblings, and the database assigns the id on insert.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 字典
 */
@Data
@TableName("sys_dictionary")
public class SysDictionary {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 父级，顶级（字典组）为空
     */
    private Long parentId;

    /**
     * 名称
     */
    private String name;

    /**
     * 字典组编码，子项沿用父级编码
     */
    private String code;

    /**
     * 同级排序
     */
    private Long orderIndex;
}

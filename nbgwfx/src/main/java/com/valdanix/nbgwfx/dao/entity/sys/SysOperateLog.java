/*
 * Maps one sys_operate_log row recording who acted, with which roles, from which address, what
 * they did and how long it took. @Builder fills it fluently. The no-args and all-args constructors
 * let both MyBatis-Plus and the builder create instances, and the database assigns the id.
 */
package com.valdanix.nbgwfx.dao.entity.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 操作日志
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("sys_operate_log")
public class SysOperateLog {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 操作人（用户名）
     */
    private String operator;

    /**
     * 操作人角色，逗号分隔
     */
    private String operateRole;

    /**
     * 操作时间（毫秒时间戳）
     */
    private Long operateTime;

    /**
     * 操作人地址
     */
    private String operatorIp;

    /**
     * 操作内容
     */
    private String operateActive;

    /**
     * 执行耗时（毫秒）
     */
    private Long executeTime;
}

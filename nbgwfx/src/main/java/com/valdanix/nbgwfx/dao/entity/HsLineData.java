/*
 * Maps the hs_line_data table with only its id column bound.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 管线数据
 */
@Data
@TableName("hs_line_data")
public class HsLineData {

    private Long id;
}

/*
 * Maps the hs_man_hole_data table with only its id column bound.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 检查井数据
 */
@Data
@TableName("hs_man_hole_data")
public class HsManHoleData {

    private Long id;
}

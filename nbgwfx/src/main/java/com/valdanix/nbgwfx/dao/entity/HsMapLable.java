/*
 * Maps the hs_map_lable table with only its id column bound.
 */
package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 地图标注
 */
@Data
@TableName("hs_map_lable")
public class HsMapLable {

    private Long id;
}

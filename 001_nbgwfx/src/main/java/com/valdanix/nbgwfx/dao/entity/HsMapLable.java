package com.valdanix.nbgwfx.dao.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 地图标注（无任务使用其字段，仅主键）
 */
@Data
@TableName("hs_map_lable")
public class HsMapLable {

    private Long id;
}

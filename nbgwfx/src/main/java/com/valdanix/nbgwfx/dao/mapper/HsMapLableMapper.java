/*
 * MyBatis-Plus mapper that gives HsMapLable entities the inherited generic CRUD operations and
 * declares nothing more.
 */
package com.valdanix.nbgwfx.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.HsMapLable;

public interface HsMapLableMapper extends BaseMapper<HsMapLable> {
}

package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleResource;

/**
 * <p>
 * 角色与资源关系信息 Mapper 接口
 * </p>
 *
 */
public interface SysRoleResourceMapper extends BaseMapper<SysRoleResource> {

}

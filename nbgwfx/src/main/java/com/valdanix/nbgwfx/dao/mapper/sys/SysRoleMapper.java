/*
 * MyBatis-Plus mapper for SysRole that adds one unfiltered query returning SysRoleDTO rows.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;

import java.util.List;

/**
 * <p>
 * 角色信息 Mapper 接口
 * </p>
 *
 */
public interface SysRoleMapper extends BaseMapper<SysRole> {

    List<SysRoleDTO> selectRoleList();
}

/*
 * Extends MyBatis-Plus IService for SysUserRole rows with one lookup that returns role DTOs for a
 * given user id.
 */
package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;

import java.util.List;

/**
 * <p>
 * 用户角色对照表 服务类
 * </p>
 */
public interface SysUserRoleService extends IService<SysUserRole> {

    List<SysRoleDTO> getRolesByUserId(Long userId);
}

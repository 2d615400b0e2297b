/*
 * MyBatis-Plus mapper for the SysUserRole link entity that adds a lookup of the roles held by one
 * user.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户与角色关系信息 Mapper 接口
 * </p>
 *
 */
public interface SysUserRoleMapper extends BaseMapper<SysUserRole> {

    /**
     * The user id is bound as userId, and the rows map onto SysRoleDTO rather than onto link
     * entities.
     */
    List<SysRoleDTO> selectRolesByUserId(@Param("userId") Long userId);
}

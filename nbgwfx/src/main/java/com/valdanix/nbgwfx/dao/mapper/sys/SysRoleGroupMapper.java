/*
 * MyBatis-Plus mapper for SysRoleGroup that adds one unfiltered DTO list query.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleGroup;

import java.util.List;

/**
 * <p>
 * 角色组信息 Mapper 接口
 * </p>
 *
 */
public interface SysRoleGroupMapper extends BaseMapper<SysRoleGroup> {

    /**
     * It takes no arguments and returns every row the statement selects as SysRoleGroupDTO.
     */
    List<SysRoleGroupDTO> selectGroupList();
}

/*
 * MyBatis-Plus mapper for SysResource that adds resource queries by role and by user, both
 * returning SysResourceDTO.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysResourceDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysResource;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 资源信息 Mapper 接口
 * </p>
 *
 */
public interface SysResourceMapper extends BaseMapper<SysResource> {

    /**
     * The type and roleId are bound by name, and the result keeps order and duplicates as a List.
     */
    List<SysResourceDTO> selectRoleResourceList(@Param("type") Integer type, @Param("roleId") Long roleId);

    /**
     * The result is a Set, so rows that SysResourceDTO's equals treats as equal collapse into one.
     * The user id is bound as id.
     */
    Set<SysResourceDTO> selectUserResourceList(@Param("id") Long userId);

}

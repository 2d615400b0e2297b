/*
 * MyBatis-Plus mapper for SysOrganization that adds a detail lookup and a reorder statement under
 * a parent id. It also adds list queries filtered by keyword, status, id or type, and a people
 * count per organization type.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysOrganization;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 组织机构信息 Mapper 接口
 * </p>
 *
 */
public interface SysOrganizationMapper extends BaseMapper<SysOrganization> {

    /**
     * The id is bound as id, and a single DTO is expected, not a list.
     */
    SysOrganizationDTO selectDetail(@Param("id") Long id);

    /**
     * The reorder takes the same arguments as the dictionary and user reorders, plus parentId to
     * limit it to one parent.
     */
    void reSort(@Param("smallValue") Long smallValue, @Param("bigValue") Long bigValue, @Param("action") Integer action, @Param("parentId") Long parentId);

    /**
     * The three filters are bound as keyword, status and id, in that order of declaration.
     */
    List<SysOrganizationDTO> selectOrganizationList(@Param("keyword")String keyword,@Param("status")Integer status, @Param("id") Long id);

    List<SysOrganizationDTO> selectOrganizationUnitList(@Param("status")Integer status, @Param("type")Integer type);

    /**
     * The type is bound as type, and the count comes back as a boxed Integer.
     */
    Integer selectPeopleNumByOrgType(@Param("type")Integer type);
}

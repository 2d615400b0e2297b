/*
 * MyBatis-Plus mapper for SysUser that adds a filtered DTO list and a detail lookup. It also adds
 * lookups by username and by mobile, and a reorder over a value range.
 */
package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.api.dto.request.sys.SysUserQueryDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户信息 Mapper 接口
 * </p>
 *
 */
public interface SysUserMapper extends BaseMapper<SysUser> {

    /**
     * The whole query object is bound as queryDTO, so the statement reads its fields through the
     * queryDTO prefix.
     */
    List<SysUserDTO> selectUserList(@Param("queryDTO") SysUserQueryDTO queryDTO);

    SysUserDTO selectDetail(Long id);

    SysUser findByUserName(@Param("username") String username);

    SysUser findByUserMobile(@Param("mobile") String mobile);

    /**
     * Unlike the dictionary and organization reorders, this one takes no parentId, so its range is
     * not limited to a parent.
     */
    void reSort(@Param("smallValue") Long smallValue, @Param("bigValue") Long bigValue, @Param("action") Integer action);

}

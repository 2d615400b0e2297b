/*
 * Manages roles: it lists them, keeps names unique on save, deletes a role together with its
 * resource and user links, and groups roles under their role groups with an optional name filter.
 * Role and group lists come from mapper queries, and getTreeWithGroup matches them in memory by
 * roleGroupId.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupWrapDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleResource;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleGroupMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleResourceMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserRoleMapper;
import com.valdanix.nbgwfx.service.sys.SysRoleService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 角色 服务实现类
 * </p>
 */
@Service
public class SysRoleServiceImpl extends ServiceImpl<SysRoleMapper, SysRole> implements SysRoleService {

    @Resource
    private SysRoleMapper sysRoleMapper;

    @Resource
    private SysRoleGroupMapper sysRoleGroupMapper;

    /**
     * This mapper and the user-role mapper below are used only by delete, to clear link rows
     * before the role row goes.
     */
    @Resource
    private SysRoleResourceMapper sysRoleResourceMapper;

    @Resource
    private SysUserRoleMapper sysUserRoleMapper;

    @Override
    public List<SysRoleDTO> getTree() {
        // Returns the mapper's list as-is; getTreeWithGroup reuses the same query.
        return sysRoleMapper.selectRoleList();
    }

    /**
     * 名称在所有角色中唯一（更新时排除自身）
     */
    @Override
    public boolean addOrUpdate(SysRoleDTO dto) {
        // ne is added only when an id is given, so a role being updated does not clash with
        // itself: saving role 3 under its own name counts zero rows.
        boolean exist = this.count(new LambdaQueryWrapper<SysRole>().eq(SysRole::getName, dto.getName())
                .ne(null != dto.getId(), SysRole::getId, dto.getId())) > 0;
        if (exist) {
            // Thrown before any write; when raised from a controller, UnifiedExceptionHandler
            // turns it into a failed Result.
            throw new UnifiedException(ExceptionEnum.SAVE_DUPLICATE);
        }
        SysRole sysRole = new SysRole();
        // Copies only the properties whose names SysRole shares; any other DTO fields are ignored.
        BeanUtils.copyProperties(dto, sysRole);
        // Inserts when the id is null and the database assigns one; otherwise MyBatis-Plus updates
        // the row, or inserts it when no row has that id.
        return this.saveOrUpdate(sysRole);
    }

    /**
     * 删除角色及其资源、用户关系
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean delete(Long id) {
        // Link rows go first; the transaction rolls them back if the role removal throws.
        sysRoleResourceMapper.delete(new LambdaQueryWrapper<SysRoleResource>().eq(SysRoleResource::getRoleId, id));
        sysUserRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getRoleId, id));
        // Returns false when no role has this id, even though the link deletions above still ran.
        return this.removeById(id);
    }

    /**
     * 角色组及组内角色；有关键字时只留名称含关键字的角色，及有这样角色的组
     */
    @Override
    public List<SysRoleGroupWrapDTO> getTreeWithGroup(String name) {
        // All roles are loaded once and filtered in memory rather than queried per group.
        List<SysRoleDTO> roles = sysRoleMapper.selectRoleList();
        if (StrUtil.isNotEmpty(name)) {
            // The match is a case-sensitive substring test on the role name; for example the
            // keyword adm keeps admin but not Admin.
            roles = roles.stream().filter(e -> StrUtil.contains(e.getName(), name)).collect(Collectors.toList());
        }
        List<SysRoleGroupWrapDTO> result = Lists.newArrayList();
        for (SysRoleGroupDTO group : sysRoleGroupMapper.selectGroupList()) {
            // Each group gets its roles in list order. Group ids must not be null, and roles whose
            // roleGroupId matches no group appear nowhere in the result.
            List<SysRoleDTO> groupRoles = roles.stream().filter(e -> group.getId().equals(e.getRoleGroupId())).collect(Collectors.toList());
            // Without a keyword, groups with no roles are kept with an empty list; with a keyword
            // they are dropped. For groups A (admin, user) and B (guest), the keyword adm yields
            // only A containing admin.
            if (StrUtil.isNotEmpty(name) && groupRoles.isEmpty()) {
                continue;
            }
            SysRoleGroupWrapDTO wrap = new SysRoleGroupWrapDTO();
            wrap.setId(group.getId());
            wrap.setName(group.getName());
            wrap.setRoles(groupRoles);
            result.add(wrap);
        }
        return result;
    }
}

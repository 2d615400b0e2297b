/*
 * Replaces role-to-resource grants in bulk. Every role named in the input loses all its current
 * links, then the distinct pairs given are inserted. Both steps run in one transaction, so a
 * failed insert restores the old links.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleResourceDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleResource;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleResourceMapper;
import com.valdanix.nbgwfx.service.sys.SysRoleResourceService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 角色资源 服务实现类
 * </p>
 */
@Service
public class SysRoleResourceServiceImpl extends ServiceImpl<SysRoleResourceMapper, SysRoleResource> implements SysRoleResourceService {

    /**
     * 列表中出现的每个角色，其资源改为恰好是列表中给它的资源；
     * resourceId 为空的一项只点名角色（如 [{"roleId":1}] 清空角色 1 的资源）。空列表不改任何角色。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean addOrUpdate(List<SysRoleResourceDTO> dtos) {
        // Entries with a null roleId are dropped and change nothing; a null list throws
        // NullPointerException here.
        Set<Long> roleIds = dtos.stream().map(SysRoleResourceDTO::getRoleId).filter(e -> null != e).collect(Collectors.toSet());
        if (roleIds.isEmpty()) {
            return true;
        }
        // Clears every named role first, including roles whose entries carry no resourceId.
        this.remove(new LambdaQueryWrapper<SysRoleResource>().in(SysRoleResource::getRoleId, roleIds));
        List<SysRoleResource> links = dtos.stream().filter(e -> null != e.getRoleId() && null != e.getResourceId())
                .map(e -> {
                    SysRoleResource link = new SysRoleResource();
                    link.setRoleId(e.getRoleId());
                    link.setResourceId(e.getResourceId());
                    return link;
                })
                .distinct().collect(Collectors.toList());
        // Having nothing to insert counts as success; otherwise the batch save result is returned.
        return links.isEmpty() || this.saveBatch(links);
    }
}

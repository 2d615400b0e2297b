/*
 * Role-group service that returns the group list straight from the mapper, on top of the CRUD
 * methods inherited from ServiceImpl.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleGroup;
import com.valdanix.nbgwfx.dao.mapper.sys.SysRoleGroupMapper;
import com.valdanix.nbgwfx.service.sys.SysRoleGroupService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 角色组 服务实现类
 * </p>
 */
@Service
public class SysRoleGroupServiceImpl extends ServiceImpl<SysRoleGroupMapper, SysRoleGroup> implements SysRoleGroupService {

    @Resource
    private SysRoleGroupMapper sysRoleGroupMapper;

    @Override
    public List<SysRoleGroupDTO> getList() {
        // Filtering and ordering, if any, are done inside the mapper's selectGroupList query.
        return sysRoleGroupMapper.selectGroupList();
    }
}

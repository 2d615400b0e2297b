/*
 * Builds resource trees from flat rows returned by the mapper. getTree does this for one type and
 * role in query order; getUserResource does it for one user, splitting the rows by terminal type.
 * Both link rows through the recursive generateTree and getChildren.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.nbgwfx.api.dto.response.sys.SysResourceDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserResourceDTO;
import com.valdanix.nbgwfx.api.enums.TerminalEnum;
import com.valdanix.nbgwfx.dao.entity.sys.SysResource;
import com.valdanix.nbgwfx.dao.mapper.sys.SysResourceMapper;
import com.valdanix.nbgwfx.service.sys.SysResourceService;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 资源 服务实现类
 * </p>
 */
@Service
public class SysResourceServiceImpl extends ServiceImpl<SysResourceMapper, SysResource> implements SysResourceService {

    @Resource
    private SysResourceMapper sysResourceMapper;

    @Override
    public List<SysResourceDTO> getTree(Integer type, Long roleId) {
        List<SysResourceDTO> resourceDTOS = sysResourceMapper.selectRoleResourceList(type, roleId);
        return generateTree(resourceDTOS);
    }

    @Override
    public SysUserResourceDTO getUserResource(Long id) {
        Set<SysResourceDTO> sysResourceDTOS = sysResourceMapper.selectUserResourceList(id);
        SysUserResourceDTO result = new SysUserResourceDTO();
        if (CollUtil.isNotEmpty(sysResourceDTOS)) {
            // Each type group is sorted by orderIndex before the tree is built, and getChildren
            // keeps list order, so siblings stay sorted at every level. Groups whose type is
            // neither WEB nor APP are ignored. An empty set leaves both trees unset.
            sysResourceDTOS.stream().collect(Collectors.groupingBy(SysResourceDTO::getType)).forEach((type, list) -> {
                list.sort(Comparator.comparing(SysResourceDTO::getOrderIndex));
                if (TerminalEnum.WEB.getType().equals(type)) {
                    result.setWebResource(generateTree(list));
                }
                if (TerminalEnum.APP.getType().equals(type)) {
                    result.setAppResource(generateTree(list));
                }
            });
        }
        return result;
    }

    /**
     * 生成树结构
     * @param sysResourceDTOS 资源信息集合
     * @return 返回树结构
     */
    private List<SysResourceDTO> generateTree(List<SysResourceDTO> sysResourceDTOS) {
        // Roots are the rows with a null parentId, and the DTOs are changed in place. A row whose
        // parent is absent from the list is dropped from the tree.
        List<SysResourceDTO> result = Lists.newArrayList();
        // 获取一级节点及其下属节点
        for (SysResourceDTO e : sysResourceDTOS) {
            if (null == e.getParentId()) {
                e.setChildren(getChildren(sysResourceDTOS, e.getId()));
                result.add(e);
            }
        }
        return result;
    }

    /**
     * 获取子集
     * @param sysResourceDTOS 资源信息集合
     * @param id 父级id
     * @return 返回树结构
     */
    private List<SysResourceDTO> getChildren(List<SysResourceDTO> sysResourceDTOS, Long id) {
        List<SysResourceDTO> result = Lists.newArrayList();
        // 获取当前节点下的节点
        for (SysResourceDTO e : sysResourceDTOS) {
            // The id must be non-null. Children appear in the same order as in the input list.
            if (id.equals(e.getParentId())) {
                e.setChildren(getChildren(sysResourceDTOS, e.getId()));
                result.add(e);
            }
        }
        return result;
    }
}

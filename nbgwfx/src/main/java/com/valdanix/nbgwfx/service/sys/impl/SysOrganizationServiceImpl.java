/*
 * Keeps an organization tree stored as flat rows that point to a parent, and rebuilds it in memory
 * for reading. addOrUpdate reorders siblings through the mapper's reSort, copies a disabled state
 * down from any ancestor, and rejects a duplicate sibling name or a second top-level node of the
 * two single-instance types. operateStatus cascades disabling to all descendants and their users,
 * and refuses to enable a node under a disabled ancestor. Most read methods load every row with
 * selectOrganizationList(null, null, null) and link the rows with the recursive helpers
 * getChildren, getParent and getChildrenInSet. The splicing methods flatten a tree into
 * slash-joined name paths.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.nbgwfx.api.dto.request.sys.SysOrganizationRequest;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationCountDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.api.enums.EnableStatusEnum;
import com.valdanix.nbgwfx.api.enums.OrganizationEnum;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.sys.SysOrganization;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.mapper.sys.SysOrganizationMapper;
import com.valdanix.nbgwfx.service.sys.SysOrganizationService;
import com.valdanix.nbgwfx.service.sys.SysUserService;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 组织机构 服务实现类
 * </p>
 */
@Service
public class SysOrganizationServiceImpl extends ServiceImpl<SysOrganizationMapper, SysOrganization> implements SysOrganizationService {

    private final static Logger log = LoggerFactory.getLogger(SysOrganizationServiceImpl.class);

    @Resource
    private SysOrganizationMapper sysOrganizationMapper;

    @Resource
    private SysUserService sysUserService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean addOrUpdate(SysOrganizationRequest sysOrganizationRequest) {
        // action becomes 1 only when an existing node moves to a larger orderIndex. Examples:
        // moving from 3 to 7 gives action 1, small 3, big 7; moving from 7 to 3 gives action 0,
        // small 3, big 7; a new node with order 5 gives action 0, small 5, big null.
        int action = 0;
        Long afterOrder = sysOrganizationRequest.getOrderIndex();
        Long smallValue;
        Long bigValue = null;
        if (null != sysOrganizationRequest.getId()) {
            // The id must refer to an existing row, and both order indexes must be non-null for
            // compareTo.
            Long originOrder = this.getById(sysOrganizationRequest.getId()).getOrderIndex();
            if (originOrder.compareTo(afterOrder) < 0) {
                action = 1;
                smallValue = originOrder;
                bigValue = afterOrder;
            } else {
                smallValue = afterOrder;
                bigValue = originOrder;
            }
        } else {
            smallValue = afterOrder;
        }
        // 重新排序
        sysOrganizationMapper.reSort(smallValue, bigValue, action, sysOrganizationRequest.getParentId());
        SysOrganization sysOrganization = new SysOrganization();
        // The status copied from the request is kept unless the ancestor check below overrides it.
        BeanUtils.copyProperties(sysOrganizationRequest, sysOrganization);
        // 查询父级节点信息
        Set<SysOrganizationDTO> sysOrganizationDTOS = getParentByParentId(sysOrganizationRequest.getParentId());
        // The returned set holds the parent and every ancestor above it, so a single disabled
        // ancestor at any level is enough to force this node to disabled.
        List<SysOrganizationDTO> unAbleParent = sysOrganizationDTOS.stream().filter(e -> EnableStatusEnum.UNABLE.getType().equals(e.getStatus())).collect(Collectors.toList());
        // 当父级节点停用的时候，当前节点也置为停用
        if (CollUtil.isNotEmpty(unAbleParent)) {
            sysOrganization.setStatus(EnableStatusEnum.UNABLE.getType());
        }
        // 检查同名同父级的节点
        if (checkExist(sysOrganizationRequest)) {
            throw new UnifiedException(ExceptionEnum.SAVE_DUPLICATE.getMessage());
        }
        // Only existing top-level rows of the same type are checked, and the ne clause excludes
        // the node itself when updating. The check runs whenever the request's type is one of
        // these two, even if the node itself has a parent.
        if (OrganizationEnum.COMMAND_CENTER.getType().equals(sysOrganization.getType()) || OrganizationEnum.MANAGER_UNIT.getType().equals(sysOrganization.getType())) {
            // 顶级指挥中心/管理单位只允许存在一个（排除当前节点自身）
            List<SysOrganization> uniqueOrganization = this.list(new LambdaQueryWrapper<SysOrganization>().
                    eq(SysOrganization::getType, sysOrganization.getType()).isNull(SysOrganization::getParentId).
                    ne(null != sysOrganizationRequest.getId(), SysOrganization::getId, sysOrganizationRequest.getId()));
            if (CollUtil.isNotEmpty(uniqueOrganization)) {
                throw new UnifiedException("已存在指挥中心或管理单位请检查");
            }
        }
        // 新增或更新
        saveOrUpdate(sysOrganization);
        // A top-level node acts as its own unit, so unitId is set to its own id. This needs a
        // second write because the id is only known after the insert. A child keeps whatever
        // unitId the request carried, and getUsers later groups organizations by this value.
        if (null == sysOrganization.getParentId()) {
            sysOrganization.setUnitId(sysOrganization.getId());
            this.updateById(sysOrganization);
        }
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean operateStatus(SysOrganizationRequest sysOrganizationRequest) {
        Long id = sysOrganizationRequest.getId();
        Integer status = sysOrganizationRequest.getStatus();
        // Disabling cascades: the node, all its descendants and every user in any of them receive
        // the same status. Enabling changes only this node, leaving its descendants and users as
        // they are. Any other status value ends in ERROR_PARAMETER.
        if (EnableStatusEnum.UNABLE.getType().equals(status)) {
            // 查询当前节点下所有子节点
            Set<SysOrganizationDTO> sysOrganizationDTOS = getChildrenById(id);
            List<Long> ids = sysOrganizationDTOS.stream().map(SysOrganizationDTO::getId).collect(Collectors.toList());
            ids.add(id);
            // 修改状态
            this.update(new LambdaUpdateWrapper<SysOrganization>().in(SysOrganization::getId, ids).set(SysOrganization::getStatus, status));
            // 修改组织下的用户状态
            sysUserService.update(new LambdaUpdateWrapper<SysUser>().
                    in(SysUser::getOrganizationId, ids).set(SysUser::getStatus, status));
            return true;
        } else if (EnableStatusEnum.ENABLE.getType().equals(status)) {
            // 查询父级节点信息
            Set<SysOrganizationDTO> sysOrganizationDTOS = getParentByParentId(sysOrganizationRequest.getParentId());
            List<SysOrganizationDTO> unAbleParent = sysOrganizationDTOS.stream().
                    filter(e -> EnableStatusEnum.UNABLE.getType().equals(e.getStatus())).collect(Collectors.toList());
            // 当父级节点停用的时候，无法启用当前节点
            if (CollUtil.isNotEmpty(unAbleParent)) {
                throw new UnifiedException(ExceptionEnum.ORG_PARENT_UNABLE.getMessage());
            }
            // 修改状态
            this.update(new LambdaUpdateWrapper<SysOrganization>().eq(SysOrganization::getId, id).set(SysOrganization::getStatus, status));
            return true;
        }
        throw new UnifiedException(ExceptionEnum.ERROR_PARAMETER.getMessage());
    }

    @Override
    public boolean delete(Long id) {
        // 判断是否有子节点
        int children = this.count(new LambdaQueryWrapper<SysOrganization>().eq(SysOrganization::getParentId, id));
        if (children > 0) {
            throw new UnifiedException(ExceptionEnum.HAVE_CHILD.getMessage());
        }
        //判断该节点下是否有成员
        int userNum = sysUserService.count(new LambdaQueryWrapper<SysUser>().eq(SysUser::getOrganizationId, id));
        if (userNum > 0) {
            throw new UnifiedException(ExceptionEnum.ORG_EXIST_MEMBER.getMessage());
        }
        return this.removeById(id);
    }

    @Override
    public SysOrganizationCountDTO countNumAndStaff(Integer type) {
        SysOrganizationCountDTO result = new SysOrganizationCountDTO();
        // 统计该类型顶级组织的数量
        Integer organizationNum = this.count(new LambdaQueryWrapper<SysOrganization>().eq(SysOrganization::getType, type).isNull(SysOrganization::getParentId));
        // 统计员工数量
        Integer peopleNum = sysOrganizationMapper.selectPeopleNumByOrgType(type);
        result.setType(type).setOrganizationNum(organizationNum).setPeopleNum(peopleNum);
        return result;
    }

    @Override
    public SysOrganizationDTO getDetail(Long id) {
        return sysOrganizationMapper.selectDetail(id);
    }

    @Override
    public List<SysOrganizationDTO> getTree(String keyword, Integer status, Long id, Integer type) {
        // 查询所有数据
        List<SysOrganizationDTO> sysOrganizationDTOS = sysOrganizationMapper.selectOrganizationList(null, null, null);
        // With any filter set, the result holds each match plus its full ancestor chain taken from
        // the unfiltered list, so generateTree can still reach a root. Descendants of a match are
        // left out unless they match themselves.
        if (StrUtil.isNotEmpty(keyword) || null != status || null != id) {
            List<SysOrganizationDTO> matchOrganization = sysOrganizationMapper.selectOrganizationList(keyword, status, id);
            Set<SysOrganizationDTO> dealOrganizations = Sets.newHashSet();
            for (SysOrganizationDTO e : matchOrganization) {
                dealOrganizations.addAll(getParent(sysOrganizationDTOS, e.getParentId()));
            }
            dealOrganizations.addAll(matchOrganization);
            sysOrganizationDTOS = CollUtil.newArrayList(dealOrganizations);
        }
        // 处理当前树结构
        List<SysOrganizationDTO> res = generateTree(sysOrganizationDTOS);
        // Only the users of root nodes are sorted here; nested nodes keep the order the query
        // returned. Every user's orderIndex must be non-null for the comparator.
        for (SysOrganizationDTO a : res) {
            List<SysUserDTO> userDTOS = a.getUsers();
            userDTOS = userDTOS.stream().sorted(Comparator.comparing(SysUserDTO::getOrderIndex)).collect(Collectors.toList());
            a.setUsers(userDTOS);
        }
        // 根据类型过滤
        if (null != type) {
            res = res.stream().filter(e -> type.equals(e.getType())).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Same as getTree, but it also adds the whole subtree of each match. When a status is given,
     * those descendants must match it.
     */
    @Override
    public List<SysOrganizationDTO> getTreeWithAllChain(String keyword, Integer status, Long id, Integer type) {
        // 查询所有数据
        List<SysOrganizationDTO> sysOrganizationDTOS = sysOrganizationMapper.selectOrganizationList(null, null, null);
        if (StrUtil.isNotEmpty(keyword) || null != status || null != id) {
            List<SysOrganizationDTO> matchOrganization = sysOrganizationMapper.selectOrganizationList(keyword, status, id);
            Set<SysOrganizationDTO> dealOrganizations = Sets.newHashSet();
            for (SysOrganizationDTO e : matchOrganization) {
                dealOrganizations.addAll(getParent(sysOrganizationDTOS, e.getParentId()));
                // When a status is given, descendants are searched only among rows with that
                // status. Because the walk follows parent links inside the filtered list, a
                // non-matching node cuts off its whole subtree. Example: for match A with children
                // B (enabled) and C (disabled), and D (enabled) under C, filtering on enabled
                // keeps B but not D.
                List<SysOrganizationDTO> matchStatusList = sysOrganizationDTOS;
                if (null != status) {
                    matchStatusList = matchStatusList.stream().filter(s -> status.equals(s.getStatus())).collect(Collectors.toList());
                }
                dealOrganizations.addAll(getChildrenInSet(matchStatusList, e.getId()));
            }
            dealOrganizations.addAll(matchOrganization);
            sysOrganizationDTOS = CollUtil.newArrayList(dealOrganizations);
        }
        List<SysOrganizationDTO> res = generateTree(sysOrganizationDTOS);
        // 根据类型过滤
        if (null != type) {
            res = res.stream().filter(e -> type.equals(e.getType())).collect(Collectors.toList());
        }
        return res;
    }

    @Override
    public List<SysOrganizationDTO> getTreeById(Integer status, Long id) {
        // 查询所有数据
        List<SysOrganizationDTO> sysOrganizationDTOS = sysOrganizationMapper.selectOrganizationList(null, status, null);
        List<SysOrganizationDTO> found = sysOrganizationMapper.selectOrganizationList(null, status, id);
        // 节点不存在或状态不符：空列表
        if (found.isEmpty()) {
            return Lists.newArrayList();
        }
        SysOrganizationDTO organization = found.get(0);
        // 以该节点为根组成树结构
        organization.setChildren(getChildren(sysOrganizationDTOS, organization.getId()));
        // totalPeople counts only the node's own users, not those of its descendants.
        organization.setTotalPeople(organization.getUsers().size());
        List<SysOrganizationDTO> res = Lists.newArrayList(organization);
        // The list holds one node, so only the users of the requested node are sorted.
        for (SysOrganizationDTO a : res) {
            List<SysUserDTO> userDTOS = a.getUsers();
            userDTOS = userDTOS.stream().sorted(Comparator.comparing(SysUserDTO::getOrderIndex)).collect(Collectors.toList());
            a.setUsers(userDTOS);
        }
        return res;
    }

    @Override
    public List<SysOrganizationDTO> getList(Integer type) {
        // Only enabled units are returned, and the type is passed straight to the mapper query.
        return sysOrganizationMapper.selectOrganizationUnitList(EnableStatusEnum.ENABLE.getType(), type);
    }

    @Override
    public Set<SysOrganizationDTO> getChildrenById(Long id) {
        List<SysOrganizationDTO> sysOrganizationDTOS = sysOrganizationMapper.selectOrganizationList(null, null, null);
        // The result holds every descendant but not the node itself, in no particular order.
        return getChildrenInSet(sysOrganizationDTOS, id);
    }

    @Override
    public Set<SysOrganizationDTO> getParentByParentId(Long parentId) {
        List<SysOrganizationDTO> sysOrganizationDTOS = sysOrganizationMapper.selectOrganizationList(null, null, null);
        // The result runs from the root down to parentId itself and is empty when parentId is
        // null.
        return getParent(sysOrganizationDTOS, parentId);
    }

    @Override
    public List<String> getOrganizationSplicing(String keyword, Integer status) {
        // Paths follow the filtered tree, flattened in pre-order. Example: root HQ with child Ops
        // and grandchild Team1 yields "HQ", "HQ/Ops" and "HQ/Ops/Team1".
        List<SysOrganizationDTO> sysOrganizationDTOS = getTree(keyword, status, null, null);
        List<SysOrganizationDTO> splicingList = Lists.newArrayList();
        splicingList = getSplicing(sysOrganizationDTOS, splicingList);
        List<String> result = Lists.newArrayList();
        for (SysOrganizationDTO e : splicingList) {
            Set<SysOrganizationDTO> parentNodes = getParent(splicingList, e.getParentId());
            List<String> nameList = parentNodes.stream().map(SysOrganizationDTO::getName).collect(Collectors.toList());
            nameList.add(e.getName());
            String nameStr = CollUtil.join(nameList, "/");
            result.add(nameStr);
        }
        return result;
    }

    @Override
    public Map<String, SysOrganizationDTO> getOrganizationSplicingMap(String keyword, Integer status) {
        List<SysOrganizationDTO> sysOrganizationDTOS = getTree(keyword, status, null, null);
        List<SysOrganizationDTO> splicingList = Lists.newArrayList();
        splicingList = getSplicing(sysOrganizationDTOS, splicingList);
        Map<String, SysOrganizationDTO> result = Maps.newHashMap();
        for (SysOrganizationDTO e : splicingList) {
            // getParent gives ancestors root-first, so the joined name reads from the top down. If
            // two nodes produce the same path, the later one in pre-order replaces the earlier one
            // in the map.
            Set<SysOrganizationDTO> parentNodes = getParent(splicingList, e.getParentId());
            List<String> nameList = parentNodes.stream().map(SysOrganizationDTO::getName).collect(Collectors.toList());
            nameList.add(e.getName());
            String nameStr = CollUtil.join(nameList, "/");
            result.put(nameStr, e);
        }
        return result;
    }

    @Override
    public List<SysUserDTO> getUsers(Long orgId) {
        List<SysUserDTO> result = Lists.newArrayList();
        // 查询单位下的所有组织，再查询组织下的人员
        List<SysOrganization> sysOrganizations = this.list(new LambdaQueryWrapper<SysOrganization>().eq(SysOrganization::getUnitId, orgId));
        if (CollUtil.isNotEmpty(sysOrganizations)) {
            List<Long> orgIds = sysOrganizations.stream().map(SysOrganization::getId).collect(Collectors.toList());
            List<SysUser> sysUsers = sysUserService.list(new LambdaQueryWrapper<SysUser>().in(SysUser::getOrganizationId, orgIds));
            sysUsers.forEach(e -> {
                SysUserDTO sysUserDTO = new SysUserDTO();
                // Only id, username and real name are copied into each DTO.
                sysUserDTO.setId(e.getId()).setUserName(e.getUsername()).setRealName(e.getRealName());
                result.add(sysUserDTO);
            });
        }
        return result;
    }

    /**
     * 生成树结构
     * @param sysOrganizationDTOS 组织信息集合
     * @return 返回树结构
     */
    private List<SysOrganizationDTO> generateTree(List<SysOrganizationDTO> sysOrganizationDTOS) {
        // Roots are the rows with a null parentId. The DTOs are changed in place by setting their
        // children and counts, and each level rescans the whole list. A row whose parent is not in
        // the list never appears in the tree.
        List<SysOrganizationDTO> result = Lists.newArrayList();
        // 获取一级节点及其下属节点
        for (SysOrganizationDTO e : sysOrganizationDTOS) {
            if (null == e.getParentId()) {
                e.setChildren(getChildren(sysOrganizationDTOS, e.getId()));
                e.setTotalPeople(e.getUsers().size());
                result.add(e);
            }
        }
        // Sorting by orderIndex requires it to be non-null on every root.
        result.sort(Comparator.comparing(SysOrganizationDTO::getOrderIndex));
        return result;
    }

    /**
     * 获取子集
     * @param sysOrganizationDTOS 组织信息集合
     * @param id 父级id
     * @return 返回树结构
     */
    private List<SysOrganizationDTO> getChildren(List<SysOrganizationDTO> sysOrganizationDTOS, Long id) {
        List<SysOrganizationDTO> result = Lists.newArrayList();
        // 获取当前节点下的节点
        for (SysOrganizationDTO e : sysOrganizationDTOS) {
            // The id must be non-null. Children are sorted by orderIndex at every level of the
            // recursion.
            if (id.equals(e.getParentId())) {
                e.setChildren(getChildren(sysOrganizationDTOS, e.getId()));
                e.setTotalPeople(e.getUsers().size());
                result.add(e);
            }
        }
        result.sort(Comparator.comparing(SysOrganizationDTO::getOrderIndex));
        return result;
    }

    /**
     * 递归获取当前节点的父级节点（自顶级起依次）
     * @param sysOrganizationDTOS 组织信息集合
     * @param parentId 当前parentId
     * @return 返回所有父级节点
     */
    private Set<SysOrganizationDTO> getParent(List<SysOrganizationDTO> sysOrganizationDTOS, Long parentId) {
        // The recursion adds ancestors before adding the node itself, and the LinkedHashSet keeps
        // that order. Example: with B's parent A and A's parent null, getParent(list, B) returns
        // {A, B}.
        Set<SysOrganizationDTO> result = Sets.newLinkedHashSet();
        for (SysOrganizationDTO e : sysOrganizationDTOS) {
            if (null != parentId && parentId.equals(e.getId())) {
                result.addAll(getParent(sysOrganizationDTOS, e.getParentId()));
                result.add(e);
            }
        }
        return result;
    }

    /**
     * 递归获取当前节点的所有子级节点
     * @param sysOrganizationDTOS 组织信息集合
     * @param organizationId id
     * @return 返回所有子级节点
     */
    private Set<SysOrganizationDTO> getChildrenInSet(List<SysOrganizationDTO> sysOrganizationDTOS, Long organizationId) {
        // The node itself is excluded. A null id returns an empty set, because no row can be
        // treated as its child.
        Set<SysOrganizationDTO> result = Sets.newHashSet();
        for (SysOrganizationDTO e : sysOrganizationDTOS) {
            if (null != organizationId && organizationId.equals(e.getParentId())) {
                result.add(e);
                result.addAll(getChildrenInSet(sysOrganizationDTOS, e.getId()));
            }
        }
        return result;
    }

    /**
     * 检查是否存在同名的节点
     * @param sysOrganizationRequest 组织参数
     * @return 返回结果
     */
    private boolean checkExist(SysOrganizationRequest sysOrganizationRequest) {
        List<SysOrganization> sysOrganizations;
        // The name is compared among siblings under the same parent, or among all top-level nodes
        // when the parent is null.
        if (null != sysOrganizationRequest.getParentId()) {
            sysOrganizations = this.list(new LambdaQueryWrapper<SysOrganization>().
                            eq(SysOrganization::getName, sysOrganizationRequest.getName()).
                            eq(SysOrganization::getParentId, sysOrganizationRequest.getParentId()));
        } else {
            // 查询第一层是否存在同名的节点
            sysOrganizations = this.list(new LambdaQueryWrapper<SysOrganization>().
                    eq(SysOrganization::getName, sysOrganizationRequest.getName()).isNull(SysOrganization::getParentId));
        }
        // On update the node's own row is removed from the matches. Example: renaming node 5 to
        // the name it already has finds only row 5, which is filtered out, so there is no
        // conflict.
        if (null != sysOrganizationRequest.getId()) {
            sysOrganizations = sysOrganizations.stream().filter(e -> !e.getId().equals(sysOrganizationRequest.getId())).collect(Collectors.toList());
        }
        return CollUtil.isNotEmpty(sysOrganizations);
    }

    /**
     * 树递归展开为列表
     * @param param 树参数
     * @param result 拼接参数集合
     * @return 返回当前节点以及下属节点的拼接数据
     */
    private List<SysOrganizationDTO> getSplicing(List<SysOrganizationDTO> param, List<SysOrganizationDTO> result) {
        // Pre-order traversal: each node is appended before its children. The method fills and
        // returns the list the caller passed in.
        for (SysOrganizationDTO e : param) {
            result.add(e);
            if (CollUtil.isNotEmpty(e.getChildren())) {
                getSplicing(e.getChildren(), result);
            }
        }
        return result;
    }
}

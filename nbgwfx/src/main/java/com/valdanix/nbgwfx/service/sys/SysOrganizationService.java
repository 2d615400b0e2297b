package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.request.sys.SysOrganizationRequest;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationCountDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysOrganization;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 组织管理 服务类
 * </p>
 */
public interface SysOrganizationService extends IService<SysOrganization> {

    /**
     * 添加或更新
     *
     * @param request
     * @return
     */
    boolean addOrUpdate(SysOrganizationRequest request);

    /**
     * 修改状态
     *
     * @param request
     * @return
     */
    boolean operateStatus(SysOrganizationRequest request);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    boolean delete(Long id);

    /**
     * 单位个数、人数和部分人员
     * @param type
     * @return
     */
    SysOrganizationCountDTO countNumAndStaff(Integer type);

    /**
     * 获得详情
     *
     * @param id
     * @return
     */
    SysOrganizationDTO getDetail(Long id);

    /**
     * 获得组织机构树
     *
     * @param keyword
     * @param type
     * @return
     */
    List<SysOrganizationDTO> getTree(String keyword, Integer status, Long id, Integer type);

    /**
     * 获得组织机构树
     *
     * @param status
     * @param type
     * @return
     */
    List<SysOrganizationDTO> getTreeWithAllChain(String keyword, Integer status, Long id, Integer type);

    /**
     * 获得组织机构树
     *
     * @param status
     * @param id
     * @return
     */
    List<SysOrganizationDTO> getTreeById(Integer status, Long id);

    /**
     * 获得列表接口
     *
     * @param type
     * @return
     */
    List<SysOrganizationDTO> getList(Integer type);

    /**
     * 根据Id查询所有子节点
     *
     * @param id
     * @return
     */
    Set<SysOrganizationDTO> getChildrenById(Long id);

    /**
     * 根据Id查询所有父节点
     *
     * @param parentId
     * @return
     */
    Set<SysOrganizationDTO> getParentByParentId(Long parentId);


    /**
     * 获取所有的机构组织拼接后的数据
     *
     * @param name
     * @param status
     * @return
     */
    List<String> getOrganizationSplicing(String name, Integer status);


    /**
     * 获取所有的机构组织拼接后的数据
     *
     * @param name
     * @param status
     * @return
     */
    Map<String, SysOrganizationDTO> getOrganizationSplicingMap(String name, Integer status);

    /**
     * 获取组织机构下的用户
     *
     * @param id
     * @return
     */
    List<SysUserDTO> getUsers(Long id);
}

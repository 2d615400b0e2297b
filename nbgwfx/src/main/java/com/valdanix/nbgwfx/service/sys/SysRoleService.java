package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupWrapDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;

import java.util.List;

/**
 * <p>
 * 角色表 服务类
 * </p>
 */
public interface SysRoleService extends IService<SysRole> {

    /**
     * 获取列表接口
     *
     * @return
     */
    List<SysRoleDTO> getTree();

    /**
     * 添加或更新
     *
     * @param dto
     * @return
     */
    boolean addOrUpdate(SysRoleDTO dto);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    boolean delete(Long id);

    /**
     * 列表接口
     *
     * @return
     */
    List<SysRoleGroupWrapDTO> getTreeWithGroup(String name);

}

package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleResourceDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleResource;

import java.util.List;

/**
 * <p>
 * 功能信息、角色对照表 服务类
 * </p>
 */
public interface SysRoleResourceService extends IService<SysRoleResource> {

    /**
     * 添加或更新
     *
     * @param dtos
     * @return
     */
    boolean addOrUpdate(List<SysRoleResourceDTO> dtos);
}

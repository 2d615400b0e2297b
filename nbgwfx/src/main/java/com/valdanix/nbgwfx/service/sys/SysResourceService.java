package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysResourceDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserResourceDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysResource;

import java.util.List;

/**
 * <p>
 * 功能信息表 服务类
 * </p>
 */
public interface SysResourceService extends IService<SysResource> {
    /**
     * 获得资源树形列表
     *
     * @param type
     * @param roleId
     * @return
     */
    List<SysResourceDTO> getTree(Integer type, Long roleId);

    /**
     * 获得用户资源信息
     *
     * @param userId
     * @return
     */
    SysUserResourceDTO getUserResource(Long userId);
}

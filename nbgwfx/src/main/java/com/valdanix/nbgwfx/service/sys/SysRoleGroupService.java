package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRoleGroup;

import java.util.List;

/**
 * <p>
 * 角色组 服务类
 * </p>
 */
public interface SysRoleGroupService extends IService<SysRoleGroup> {

    /**
     * 获取列表接口
     *
     * @return
     */
    List<SysRoleGroupDTO> getList();
}

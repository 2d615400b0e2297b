package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.dto.request.sys.ModifyPasswordDTO;
import com.valdanix.nbgwfx.api.dto.request.sys.SysUserQueryDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserBriefDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 */
public interface SysUserService extends IService<SysUser> {
    /**
     * 分页查询列表接口
     *
     * @param page
     * @param query
     * @return
     */
    IPage<SysUserDTO> getPage(Page page, SysUserQueryDTO query);

    /**
     * 查询列表接口
     *
     * @param query
     * @return
     */
    List<SysUserDTO> getList(SysUserQueryDTO query);

    /**
     * 获取用户详情
     *
     * @param id
     * @return
     */
    SysUserDTO getDetail(Long id);

    /**
     * 添加或更新
     *
     * @param dto
     * @return
     */
    boolean addOrUpdate(SysUserDTO dto);

    /**
     * 个人中心用户信息更新
     *
     * @param dto
     * @return
     */
    boolean updateUserBriefInfo(SysUserBriefDTO dto);

    /**
     * 禁用启动
     *
     * @param dto
     * @return
     */
    boolean operateStatus(SysUserDTO dto);

    /**
     * 修改密码
     *
     * @param dto
     * @return
     */
    boolean modifyPassword(ModifyPasswordDTO dto);

    /**
     * 重置密码
     *
     * @param id
     * @return
     */
    boolean resetPassword(Long id);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    boolean delete(Long id);

    /**
     * 导出
     *
     * @param response
     */
    void export(HttpServletResponse response) throws IOException;

    /**
     * 导入
     * @param inputStream
     * @return
     */
    boolean importUser(InputStream inputStream);
}

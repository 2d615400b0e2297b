/*
 * Lists role groups under /hsSysRoleGroup by passing SysRoleGroupService's getList result through
 * in a success Result. It has no filters and no write operations.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupDTO;
import com.valdanix.nbgwfx.service.sys.SysRoleGroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色分组 前端控制器
 * </p>
 *
 */
@Api(tags = "角色组")
@RestController
@RequestMapping("/hsSysRoleGroup")
public class HsSysRoleGroupController{

    /**
     * Supplies the role group list; no other state is kept here.
     */
    @Resource
    private SysRoleGroupService sysRoleGroupService;

    @ApiOperation("获取角色组")
    @GetMapping("/list")
    public Result<List<SysRoleGroupDTO>> getList(){
        // Always wraps the result as success, even when the list is empty.
        return Result.success(sysRoleGroupService.getList());
    }

}

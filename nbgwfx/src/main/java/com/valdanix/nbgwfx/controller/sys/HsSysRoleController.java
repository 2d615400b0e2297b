/*
 * Handles system roles under /hsSysRole: a plain role tree, a tree grouped by role group with
 * keyword filtering, create-or-update, and delete. Every handler delegates to SysRoleService and
 * wraps the result in Result. Writes map the service's boolean to fixed ExceptionEnum success or
 * fail messages.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleGroupWrapDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.service.sys.SysRoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统角色表 前端控制器
 * </p>
 *
 */
@Api(tags = "角色")
@RestController
@RequestMapping("/hsSysRole")
public class HsSysRoleController{

    /**
     * All role logic lives in this service; the controller holds no state.
     */
    @Resource
    private SysRoleService sysRoleService;

    @ApiOperation("获取树")
    @GetMapping("tree")
    public Result<List<SysRoleDTO>> getTree(){
        // Takes no filters and returns the full tree the service builds.
        return Result.success(sysRoleService.getTree());
    }

    @ApiOperation("获取树")
    @GetMapping("groupRoleTree")
    public Result<List<SysRoleGroupWrapDTO>> getTreeWithGroup(String keyword){
        // keyword is bound from an optional query parameter and passed as null when absent; the
        // service does the grouping into SysRoleGroupWrapDTO.
        return Result.success(sysRoleService.getTreeWithGroup(keyword));
    }

    @ApiOperation("新增或修改")
    @PostMapping("addOrUpdate")
    public Result addOrUpdate(@RequestBody @Valid SysRoleDTO sysRoleDTO){
        // The body is checked with @Valid before the service decides whether to insert or update.
        if (sysRoleService.addOrUpdate(sysRoleDTO))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("删除")
    @DeleteMapping("/{id}")
    public Result delete(@PathVariable("id")Long id){
        // Uses the service's delete rather than removeById, so whatever the service checks before
        // removing a role applies.
        if (sysRoleService.delete(id))
            return Result.success(ExceptionEnum.DELETE_SUCCESS);
        return Result.fail(ExceptionEnum.DELETE_FAIL);
    }

}

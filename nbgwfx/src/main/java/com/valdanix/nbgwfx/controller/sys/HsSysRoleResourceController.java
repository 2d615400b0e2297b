/*
 * Saves role-to-resource permission mappings under /hsSysRoleResource. A single endpoint takes a
 * JSON array of mappings, hands the whole list to SysRoleResourceService, and maps its boolean to
 * a fixed success or fail message.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleResourceDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.service.sys.SysRoleResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色资源对应关系表 前端控制器
 * </p>
 *
 */
@Api(tags = "角色资源对应关系管理")
@RestController
@RequestMapping("/hsSysRoleResource")
public class HsSysRoleResourceController{

    /**
     * Does the persistence of the role-resource mappings.
     */
    @Resource
    private SysRoleResourceService sysRoleResourceService;

    @ApiOperation("新增或修改角色权限")
    @PostMapping("/addOrUpdate")
    public Result addOrUpdate(@RequestBody @Valid List<SysRoleResourceDTO> sysRoleResourceDTOS){
        // The whole list goes to the service in one call, so the result is a single success or
        // fail for the batch. How an empty array is handled is up to the service.
        if (sysRoleResourceService.addOrUpdate(sysRoleResourceDTOS))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

}

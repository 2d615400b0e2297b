/*
 * Serves a single GET endpoint under /hsSysResource that returns a resource tree for a given
 * resource type and role id. The controller adds no logic of its own: it hands both path values to
 * the injected service and wraps the returned list in a success Result.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.sys.SysResourceDTO;
import com.valdanix.nbgwfx.service.sys.SysResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统资源表 前端控制器
 * </p>
 *
 */
@Api(tags = "权限资源")
@RestController
@RequestMapping("/hsSysResource")
public class HsSysResourceController{

    @Resource
    private SysResourceService hsSysResourceService;

    @ApiOperation("获取角色权限树")
    @ApiImplicitParams({
            // These descriptions feed only the generated Swagger docs and enforce nothing; the
            // path mapping and type conversion below do the checking.
            @ApiImplicitParam(name = "type", value = "资源类型", dataType = "Integer", required = true),
            @ApiImplicitParam(name = "roleId", value = "角色Id", dataType = "Long", required = true)
    })
    @GetMapping("/tree/{type}/{roleId}")
    public Result<List<SysResourceDTO>> getTree(@PathVariable("type") Integer type,@PathVariable("roleId") Long roleId){
        // Both values are path segments, so the route matches only when both are given. A
        // non-numeric segment fails conversion before the service is called.
        return Result.success(hsSysResourceService.getTree(type, roleId));
    }

}

/*
 * Serves organization endpoints under /HsSysOrganization: detail by id, several tree views, a
 * first-level list by type, create-or-update, enable/disable, counts, the type catalogue and
 * delete. Each handler is a thin pass-through to SysOrganizationService, which builds the trees
 * and applies the rules, while the controller only binds parameters and wraps results in Result.
 * Writes report success or failure through fixed ExceptionEnum messages chosen from the service's
 * boolean. The prefix starts with an uppercase H, unlike the other controllers in this package,
 * and Spring matches paths case-sensitively, so clients must use that exact case.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.sys.SysOrganizationRequest;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationCountDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysOrganizationDTO;
import com.valdanix.nbgwfx.api.enums.OrganizationEnum;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.service.sys.SysOrganizationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 组织架构 前端控制器
 * </p>
 *
 */
@Api(tags = "组织架构管理")
@RestController
@RequestMapping("/HsSysOrganization")
public class HsSysOrganizationController{

    /**
     * Does all organization lookups, tree building and writes; this controller shares no other
     * state.
     */
    @Resource
    private SysOrganizationService sysOrganizationService;

    @ApiOperation("获取机构详情")
    @GetMapping("/{id}")
    public Result<SysOrganizationDTO> getDetail(@PathVariable("id") Long id) {
        // Returns whatever the service yields for the id, wrapped as a success; an unknown id is
        // not turned into a fail Result here.
        return Result.success(sysOrganizationService.getDetail(id));
    }

    @ApiOperation("获取机构树（带人员）")
    @ApiImplicitParams({
            // The listed type codes are Swagger documentation only; the parameter itself is not
            // constrained, so any integer reaches the service.
            @ApiImplicitParam(name = "type", value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    })
    
    @GetMapping("/tree")
    public Result<List<SysOrganizationDTO>> getTree(@RequestParam(value = "keyword", required = false) String keyword,
                                                    @RequestParam(value = "status", required = false) Integer status,
                                                    @RequestParam(value = "id", required = false) Long id,
                                                    @RequestParam(value = "type", required = false) Integer type) {
        // All four filters are optional and arrive as null when omitted; the service decides how
        // each combination of nulls narrows the tree.
        return Result.success(sysOrganizationService.getTree(keyword, status, id, type));
    }

    /**
     *  @Description 获取机构树（带人员）-机构列表所用接口，区别于用户页面机构接口（tree），为不增加原接口各场景下判断的复杂度，新增此接口
     */
    @ApiOperation("获取机构树（带人员）-机构列表所用接口，区别于用户页面机构接口（tree），为不增加原接口各场景下判断的复杂度，新增此接口")
    @ApiImplicitParams({
            // The same type documentation as /tree, again with no constraint on the actual value.
            @ApiImplicitParam(name = "type", value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    })
    @GetMapping("/treeWithAllChain")
    public Result<List<SysOrganizationDTO>> getTreeWithAllChain(@RequestParam(value = "keyword", required = false) String keyword,
                                                    @RequestParam(value = "status", required = false) Integer status,
                                                    @RequestParam(value = "id", required = false) Long id,
                                                    @RequestParam(value = "type", required = false) Integer type) {
        // Takes exactly the parameter set of /tree, so a client can switch endpoints without
        // changing its query string; only the service method that builds the result differs.
        return Result.success(sysOrganizationService.getTreeWithAllChain(keyword, status, id, type));
    }

    @ApiOperation("根据id获取机构树（带人员）")
    @GetMapping("/treeById")
    public Result<List<SysOrganizationDTO>> getTreeById(@RequestParam(value = "status") Integer status,
                                                                 @RequestParam(value = "id") Long id){
        // Unlike /tree, status and id are both required here, so a request missing either fails
        // parameter binding before the service is called.
        return Result.success(sysOrganizationService.getTreeById(status, id));
    }

    @ApiOperation("获取机构第一层列表")
    @ApiImplicitParam(name = "type", value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    @GetMapping("/list")
    public Result<List<SysOrganizationDTO>> getList(@RequestParam(value = "type") Integer type) {
        // type is required, so a call without it is rejected at binding rather than listing every
        // type.
        return Result.success(sysOrganizationService.getList(type));
    }

    @ApiOperation("新增或修改组织架构")
    @PostMapping("/addOrUpdate")
    public Result addOrUpdate(@RequestBody @Valid SysOrganizationRequest sysOrganizationRequest){
        // The body is validated with @Valid before the service chooses between insert and update.
        if (sysOrganizationService.addOrUpdate(sysOrganizationRequest))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("启用停用")
    @PostMapping("/operateStatus")
    public Result operateStatus(@RequestBody SysOrganizationRequest sysOrganizationRequest){
        // This body has no @Valid, so fields that addOrUpdate would reject still reach the
        // service, which decides which status to apply.
        if (sysOrganizationService.operateStatus(sysOrganizationRequest))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("机构、机构人员统计")
    @ApiImplicitParam(name = "type", value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    @GetMapping("/count")
    public Result<SysOrganizationCountDTO> countNumAndStaff(@RequestParam(name = "type",required = false,defaultValue = "1") Integer type){
        // defaultValue makes type 1 the fallback, so GET /count with no parameter counts type 1
        // organizations, never all types together.
        return Result.success(sysOrganizationService.countNumAndStaff(type));
    }

    @ApiOperation("机构类型")
    @GetMapping("/type")
    public Result<List<OrganizationEnum>> getType(){
        // Built from the enum alone, with no service or database call, so the list changes only
        // when OrganizationEnum changes.
        return Result.success(OrganizationEnum.getList());
    }

    @ApiOperation("删除组织架构")
    @DeleteMapping("/{id}")
    public Result delete(@PathVariable("id") Long id) {
        // Goes through the service's own delete rather than a generic removeById, so any checks
        // that method makes before removing apply here.
        if (sysOrganizationService.delete(id))
            return Result.success(ExceptionEnum.DELETE_SUCCESS);
        return Result.fail(ExceptionEnum.DELETE_FAIL);
    }

}

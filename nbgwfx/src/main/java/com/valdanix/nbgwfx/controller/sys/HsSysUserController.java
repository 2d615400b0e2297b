/*
 * Handles user management under /hsSysUser: paged and unpaged queries, detail, two update paths,
 * enable/disable, password change and reset, delete, and Excel template export and import. Each
 * handler delegates to SysUserService. Most writes map the service's boolean to a fixed
 * ExceptionEnum success or fail Result. Export and import differ: export writes straight to the
 * servlet response, and an I/O failure in export or a false import result is thrown as
 * UnifiedException, not returned as a fail Result.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.sys.ModifyPasswordDTO;
import com.valdanix.nbgwfx.api.dto.request.sys.SysUserQueryDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserBriefDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysUserDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.service.sys.SysUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 系统用户表 前端控制器
 * </p>
 *
 */
@Api(tags = "用户")
@RestController
@RequestMapping("/hsSysUser")
public class HsSysUserController{

    /**
     * Holds all user logic, including password handling and Excel I/O; the controller keeps no
     * state.
     */
    @Resource
    private SysUserService sysUserService;

    @ApiOperation("用户查询")
    @GetMapping("/page")
    public Result<IPage<SysUserDTO>> getPage(Page page, SysUserQueryDTO queryDTO) {
        // The Page and the query DTO are both bound by Spring from query parameters, so every
        // filter field is optional.
        return Result.success(sysUserService.getPage(page, queryDTO));
    }

    @ApiOperation("用户列表")
    @GetMapping("/list")
    public Result<List<SysUserDTO>> getList(SysUserQueryDTO sysUserQueryDTO) {
        // Takes the same query DTO as /page but without paging, so it returns every match the
        // service finds.
        return Result.success(sysUserService.getList(sysUserQueryDTO));
    }

    @ApiOperation("根据用户id查询用户信息")
    @ApiImplicitParam(name = "id", value = "用户id", dataType = "Long", required = true)
    @GetMapping("/{id}")
    public Result<SysUserDTO> getDetail(@PathVariable("id") Long id) {
        // Returns what the service gives for the id, wrapped as success; the controller does not
        // check for a missing user.
        return Result.success(sysUserService.getDetail(id));
    }

    @ApiOperation("新增或修改")
    @PostMapping("addOrUpdate")
    public Result addOrUpDate(@RequestBody @Valid SysUserDTO sysUserDTO) {
      // A full SysUserDTO is validated with @Valid, and the service decides between insert and
      // update.
      if (sysUserService.addOrUpdate(sysUserDTO)) {
        return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
      }
      return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("用户更新")
    @PostMapping("update")
    public Result update(@RequestBody @Valid SysUserBriefDTO sysUserBriefDTO) {
        // A separate path for the reduced SysUserBriefDTO, so a partial update does not have to
        // pass the full DTO's validation.
        if (sysUserService.updateUserBriefInfo(sysUserBriefDTO)) {
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        }
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("启用停用")
    @PostMapping("/operateStatus")
    public Result operateStatus(@RequestBody SysUserDTO sysUserDTO){
        // This body has no @Valid, so only the fields the service reads matter.
        if (sysUserService.operateStatus(sysUserDTO))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);

        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("修改密码")
    @PostMapping("/password")
    public Result modifyPassword(@RequestBody @Valid ModifyPasswordDTO modifyPasswordDTO){
        // The DTO is validated first; whether the old password matches is decided inside the
        // service, and a false result gives CHANGE_PASSWORD_FAIL.
        if (sysUserService.modifyPassword(modifyPasswordDTO))
            return Result.success(ExceptionEnum.CHANGE_PASSWORD_SUCCESS);

        return Result.fail(ExceptionEnum.CHANGE_PASSWORD_FAIL);
    }

    @ApiOperation("重置用户密码")
    @ApiImplicitParam(name = "id", value = "用户主键", dataType = "Long", required = true)
    @GetMapping("/reset/{id}")
    public Result resetPassword(@PathVariable("id") Long id){
        // This is a GET that changes state, so anything that follows or prefetches the link
        // triggers a reset.
        if (sysUserService.resetPassword(id))
            return Result.success(ExceptionEnum.RESET_PASSWORD_SUCCESS);

        return Result.fail(ExceptionEnum.RESET_PASSWORD_FAIL);
    }

    @ApiOperation("删除用户")
    @ApiImplicitParam(name = "id", value = "用户主键", dataType = "Long", required = true)
    @DeleteMapping("/delete/{id}")
    public Result deleteUser(@PathVariable("id") Long id){
        // The path is /delete/{id}, not /{id} as in the other controllers, so clients must include
        // the extra segment.
        if (sysUserService.delete(id))
            return Result.success(ExceptionEnum.DELETE_SUCCESS);

        return Result.fail(ExceptionEnum.DELETE_FAIL);
    }

    @ApiOperation("导出模板")
    @GetMapping("/export")
    public void export(HttpServletResponse response) {
      // Returns void because the service writes the file directly to the response stream; no
      // Result body is produced.
      try {
        sysUserService.export(response);
      } catch (IOException e) {
        // A checked IOException becomes UnifiedException so it goes through the application's
        // exception handling rather than escaping as a raw I/O error.
        throw new UnifiedException(ExceptionEnum.EXCEL_EXPORT_FAIL);
      }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importUser(MultipartFile file) throws IOException {
      // The uploaded file's stream goes directly to the service; an IOException from reading it
      // propagates, as the method declares.
      if (sysUserService.importUser(file.getInputStream())) {
        return Result.success(ExceptionEnum.EXCEL_IMPORT_SUCCESS);
      } else {
        // An import that returns false is thrown as UnifiedException instead of returning
        // Result.fail, unlike the other write endpoints.
        throw new UnifiedException(ExceptionEnum.EXCEL_IMPORT_FAIL);
      }
    }
}

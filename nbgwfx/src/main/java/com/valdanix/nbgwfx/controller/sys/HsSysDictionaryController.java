/*
 * Exposes dictionary maintenance under /hsSysDictionary: a paged keyword search, a combined
 * create-or-update, and delete by id. Each handler passes its input straight to
 * SysDictionaryService and wraps the outcome in Result. The two write endpoints turn the service's
 * boolean into a success or fail Result with a fixed ExceptionEnum message, and do not return the
 * saved data.
 */
package com.valdanix.nbgwfx.controller.sys;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.sys.SysDictionaryDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.service.sys.SysDictionaryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 字典表 前端控制器
 * </p>
 *
 */
@Api(tags = "字典管理")
@RestController
@RequestMapping("/hsSysDictionary")
public class HsSysDictionaryController{

    /**
     * Holds all query and persistence logic; the controller keeps no state of its own.
     */
    @Resource
    private SysDictionaryService sysDictionaryService;

    @ApiOperation("获取分页")
    @GetMapping("/page")
    public Result<IPage<SysDictionaryDTO>> getPage(Page page, String keyword){
        // Spring binds the MyBatis-Plus Page from the request's query parameters; the keyword is
        // optional and is forwarded as null when absent.
        return Result.success(sysDictionaryService.getPage(page, keyword));
    }

    @ApiOperation("新增或修改")
    @PostMapping("/addOrUpdate")
    public Result addOrUpdate(@RequestBody @Valid SysDictionaryDTO sysDictionaryDTO){
        // The service decides between insert and update; @Valid checks the body first, so a
        // constraint failure stops the request before this call.
        if (sysDictionaryService.addOrUpdate(sysDictionaryDTO))
            return Result.success(ExceptionEnum.SAVE_OR_UPDATE_SUCCESS);
        return Result.fail(ExceptionEnum.SAVE_OR_UPDATE_FAIL);
    }

    @ApiOperation("删除")
    @DeleteMapping("/{id}")
    public Result delete(@PathVariable("id") Long id){
        // removeById returns false when no row is deleted, for example for an unknown id, and that
        // gives the fail Result.
        if (sysDictionaryService.removeById(id))
            return Result.success(ExceptionEnum.DELETE_SUCCESS);
        return Result.fail(ExceptionEnum.DELETE_FAIL);
    }

}

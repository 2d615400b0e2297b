/*
 * Handles rain-station management under /hsRainStation: paging with a code-or-name filter and
 * online flag, batch delete, code and name uniqueness checks, add-or-update, detail lookups by id
 * or code, and Excel export of stations and of a template. Every method except the exports returns
 * HsRainStationService's Result as is. The exports stream a service-built POI Workbook to the
 * response as an .xlsx attachment, encode the file name according to the User-Agent, and turn any
 * failure in that step into a UnifiedException.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.RainDetailDTO;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.service.HsRainStationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description : 雨量站</p>
 */

@RestController
@RequestMapping("/hsRainStation")
@Api(tags = "雨量站")
public class HsRainStationController {

    @Resource
    private HsRainStationService hsRainStationService;

    /**
     * Page binds from query parameters; isOnline is a boxed Boolean, so omitting it sends null
     * rather than false.
     */
    @GetMapping("getAllByPage")
    @ApiOperation(value = "分页获取所有流量站")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "编码/名称"),
            @ApiImplicitParam(name = "isOnline", value = "是否在线  false：在线 true:离线")
    })
    public Result<IPage<HsRainStation>> getAllByPage(Page page, String code, Boolean isOnline) {
        return hsRainStationService.getAllByPage(page, code, isOnline);
    }

    /**
     * The body is a JSON array of ids, e.g. [4,7].
     */
    @PostMapping("deleteByIds")
    @ApiOperation(value = "批量删除")
    public Result deleteByIds(@RequestBody @Valid List<Long> ids) {
        return hsRainStationService.deleteByIds(ids);
    }


    /**
     * With the id omitted, the boxed Long reaches the service as null; judgeName below follows the
     * same pattern for names.
     */
    @GetMapping("judgeCode")
    @ApiOperation(value = "判断雨量站编码是否存在")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "编码", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeCode(String code, Long id) {

        return hsRainStationService.judgeCode(code, id);
    }

    @GetMapping("judgeName")
    @ApiOperation(value = "判断雨量站名称是否存在")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "名称", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeName(String name, Long id) {

        return hsRainStationService.judgeName(name, id);
    }

    @PostMapping("addOrUpdate")
    @ApiOperation(value = "新增或修改雨量站")
    public Result addOrUpdate(@RequestBody @Valid RainDetailDTO detailDTO) {

        return hsRainStationService.addOrUpdate(detailDTO);
    }

    @GetMapping("getDetail")
    @ApiOperation(value = "获取站点详情,根据ID")
    public Result<RainDetailDTO> getDetail(Long id) {
        return hsRainStationService.getDetail(id);

    }


    @GetMapping("getDetailByCode")
    @ApiOperation(value = "获取站点详情,根据code")
    public Result<RainDetailDTO> getDetailByCode(String code) {
        return hsRainStationService.getDetailByCode(code);

    }


    /**
     * The optional code parameter is the only filter handed to exportRain; without it the service
     * receives null.
     */
    @GetMapping("/exportRain")
    @ApiOperation(value = "导出雨量站")
    public void exportRain(HttpServletRequest request, HttpServletResponse response, String code) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // Created outside the try, so a service exception propagates unchanged, not as 导出失败.
        Workbook workbook = hsRainStationService.exportRain(code);

        String fileName = "雨量监测站";

        try {

            // reset() clears earlier headers and buffered output. A missing User-Agent header takes
            // the other-browser branch.
            response.reset();
            // 清除缓冲区
            String UserAgent = request.getHeader("USER-AGENT");
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                // 雨量监测站 is 5 characters and 15 UTF-8 bytes, so the quoted name here is 15
                // ISO-8859-1 chars plus .xlsx.
                response.setHeader("content-disposition", "attachment;filename=" + "\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                // URLEncoder gives 15 %XX escapes for 雨量监测站, followed by .xlsx.
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // The whole workbook is written into the buffer; flush sends what remains to the
            // servlet stream.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();

            // Reached only on success; closing the buffered stream closes the wrapped one as well.
            if (null != bufferedOutPut) bufferedOutPut.close();
            if (null != output) output.close();
        } catch (Exception e) {
            // Replaces any exception thrown in the try, from encoding to writing, with a
            // UnifiedException carrying 导出失败.
            throw new UnifiedException("导出失败");
        }
    }


    /**
     * Same flow as exportRain, with the service's template workbook and no parameters.
     */
    @ApiOperation(value = "导出雨量监测站模板")
    @GetMapping("exportRainTemplate")
    public void exportRainTemplate(HttpServletRequest request, HttpServletResponse response) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        Workbook workbook = hsRainStationService.exportRainTemplate();

        // 雨量监测站模板 has 7 characters and 21 UTF-8 bytes, giving 21 chars in the Firefox header and
        // 21 %XX escapes in the other.
        String fileName = "雨量监测站模板";

        try {

            response.reset();
            // 清除缓冲区
            String UserAgent = request.getHeader("USER-AGENT");
            // Case-insensitive check for Firefox; a header without that word uses the URL-encoded
            // name.
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                response.setHeader("content-disposition", "attachment;filename=" + "\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();

            if (null != bufferedOutPut) bufferedOutPut.close();
            if (null != output) output.close();
        } catch (Exception e) {
            // Failures convert to 导出失败 here just as in exportRain.
            throw new UnifiedException("导出失败");
        }
    }
}

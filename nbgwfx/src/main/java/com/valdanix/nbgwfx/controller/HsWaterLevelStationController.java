/*
 * REST endpoints under /waterLevelStation for level-monitoring stations, most of which pass their
 * request parameters straight to HsWaterLevelStationService and return its Result unchanged. The
 * two export endpoints differ: they get an Apache POI Workbook from the service and stream it to
 * the client as an .xlsx attachment. Both exports follow the same order of steps: reset the
 * response, choose the Content-Disposition form from the User-Agent, set the content type and
 * encoding, write the workbook through a buffered stream, then flush and close. Any exception
 * inside that sequence is replaced by a UnifiedException with a fixed message.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;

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

@RestController
@RequestMapping("/waterLevelStation")
@Api(tags = "液位站")
public class HsWaterLevelStationController {

    @Resource
    private HsWaterLevelStationService hsWaterLevelStationService;

    @GetMapping("getAllByPage")
    @ApiOperation("分页获取所有液位设备")
    @ApiImplicitParams({@ApiImplicitParam(name = "code", value = "站点编码或名称"),
            @ApiImplicitParam(name = "isOnline", value = "是否在线"),
            @ApiImplicitParam(name = "type", value = "类型 1超声波 2压力式")})
    public Result<IPage<HsWaterLevelStation>> getAllByPage(Page page, String code, Boolean isOnline, Integer type) {
        // Spring binds the Page from query parameters, and code, isOnline and type stay null when
        // omitted; how a null filter is treated is decided by the service.
        return hsWaterLevelStationService.getAllByPage(page, code, isOnline, type);
    }

    @PostMapping("deleteByIds")
    @ApiOperation("批量删除")
    public Result deleteByIds(@RequestBody @Valid List<Long> ids) {
        return hsWaterLevelStationService.deleteByIds(ids);
    }

    @GetMapping("judgeCode")
    @ApiOperation("判断液位设备编码是否存在")
    @ApiImplicitParams({@ApiImplicitParam(name = "code", value = "编码", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")})
    public Result judgeCode(String code, Long id) {
        // id is forwarded as received, null when the request omits it, alongside the code being
        // checked.
        return hsWaterLevelStationService.judgeCode(code, id);
    }

    @GetMapping("judgeName")
    @ApiOperation("判断液位设备名称是否存在")
    @ApiImplicitParams({@ApiImplicitParam(name = "name", value = "名称", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")})
    public Result judgeName(String name, Long id) {
        return hsWaterLevelStationService.judgeName(name, id);
    }

    @GetMapping("judgeManHole")
    @ApiOperation("判断窨井是否被绑定")
    @ApiImplicitParams({@ApiImplicitParam(name = "code", value = "名称", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")})
    public Result judgeManHole(String code, Long id) {
        return hsWaterLevelStationService.judgeManHole(code, id);
    }

    @PostMapping("addOrUpdate")
    @ApiOperation("新增或修改液位设备")
    public Result addOrUpdate(@RequestBody @Valid WaterLevelDetailDTO detailDTO) {
        // One endpoint serves both create and update; which one happens is decided in the service
        // from the DTO contents.
        return hsWaterLevelStationService.addOrUpdate(detailDTO);
    }

    @GetMapping("getDetail")
    @ApiOperation("获取设备详情，根据ID")
    public Result<WaterLevelDetailDTO> getDetail(Long id) {
        return hsWaterLevelStationService.getDetail(id);
    }

    @GetMapping("getDetailByCode")
    @ApiOperation("获取设备详情，根据Code")
    public Result<WaterLevelDetailDTO> getDetailByCode(String code) {
        return hsWaterLevelStationService.getDetailByCode(code);
    }

    @GetMapping("/exportWaterLevel")
    @ApiOperation("导出液位设备")
    public void exportWaterLevel(HttpServletRequest request, HttpServletResponse response, String code) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // The workbook is built before the try block, so an exception thrown by the service here
        // propagates unchanged instead of becoming the UnifiedException below.
        Workbook workbook = hsWaterLevelStationService.exportWaterLevel(code);
        String fileName = "液位设备";
        try {
            // Clearing the response first removes any headers or buffered content already set, so
            // only the attachment headers below are sent; on an already committed response this
            // throws and is caught below.
            response.reset();
            // A request without a User-Agent takes the other-clients branch.
            String UserAgent = request.getHeader("USER-AGENT");
            // For Firefox, the UTF-8 bytes of the name are reread as ISO-8859-1 characters, one
            // character per byte, so a header written in ISO-8859-1 carries the original UTF-8
            // bytes; the four-character name becomes twelve such characters, quoted.
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                response.setHeader("content-disposition",
                        "attachment;filename=\"" + new String((fileName.getBytes("UTF-8")), "iso-8859-1") + ".xlsx\"");
            } else {
                // Other clients get a percent-encoded name, e.g. 液 becomes %E6%B6%B2, with an .xlsx
                // extension.
                response.setHeader("Content-Disposition",
                        "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            // The charset applies only to the header; the workbook body is binary and is not
            // affected.
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // The entire .xlsx content is written to the buffer here; nothing reaches the client
            // until the buffer fills or is flushed.
            workbook.write(bufferedOutPut);

            // Flushing pushes the remaining buffered bytes out, and closing the buffered stream
            // also closes the servlet stream it wraps.
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // The cause is not attached, so callers see only the fixed message and not the
            // underlying error.
            throw new UnifiedException("导出失败");
        }

    }
    @ApiOperation("导出液位设备模板")
    @GetMapping("exportWaterLevelTemplate")
    public void exportWaterLevelTemplate(HttpServletRequest request,HttpServletResponse response){
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // The template takes no filter, unlike exportWaterLevel, which passes code to the service.
        Workbook workbook=hsWaterLevelStationService.exportWaterLevelTemplate();
        String fileName = "液位设备模板";
        try {
            response.reset();
            // Same header selection as in exportWaterLevel, with a missing User-Agent also falling
            // to the percent-encoded branch.
            String UserAgent = request.getHeader("USER-AGENT");
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                response.setHeader("content-disposition",
                        "attachment;filename=\"" + new String((fileName.getBytes("UTF-8")), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition",
                        "attachment;filename=" + URLEncoder.encode(fileName,"UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            workbook.write(bufferedOutPut);

            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            throw new UnifiedException("导出失败");
        }
    }

}

/*
 * Serves HTTP endpoints under /waterFlowStation for managing flow monitoring stations: paged
 * listing, batch deletion, uniqueness and binding checks, create-or-update, and detail lookup by
 * id or code. It also handles Excel export and import. Most endpoints pass their inputs straight
 * to HsWaterFlowStationService and return its Result. The two export endpoints instead get an
 * Apache POI Workbook from the service, write it into the servlet response as an .xlsx download
 * and return nothing. They turn any failure during header setup or writing into a
 * UnifiedException. The only state held here is the injected service.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.service.HsWaterFlowStationService;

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
import org.springframework.web.multipart.MultipartFile;

/**
 * 流量监测站表(HsWaterFlowStation)表控制层
 */
@RestController
@RequestMapping("/waterFlowStation")
@Api(tags = "流量站")
public class HsWaterFlowStationController {
    /**
     * 服务对象
     */
    @Resource
    private HsWaterFlowStationService hsWaterFlowStationService;

    /**
     * 描述：分页获取所有流量设备
     */
    @GetMapping("getAllByPage")
    @ApiOperation("分页获取所有流量设备")
    @ApiImplicitParams({
            // Both filters are optional query parameters that reach the service as null when
            // omitted, and isOnline=true selects offline devices, the opposite of what the name
            // suggests.
            @ApiImplicitParam(name = "code", value = "站点编码"),
            @ApiImplicitParam(name = "isOnline", value = "true：离线 false:在线")
    })
    public Result<IPage<HsWaterFlowStation>> getAllByPage(Page page, String code,Boolean isOnline) {
        // The page's records are HsWaterFlowStation entities, returned exactly as the service
        // produced them.
        return hsWaterFlowStationService.getAllByPage(page, code,isOnline);
    }

    /**
     * 描述：批量删除
     */
    @PostMapping("deleteByIds")
    @ApiOperation(value = "批量删除")
    public Result deleteByIds(@RequestBody @Valid List<Long> ids) {
        // The ids arrive as a JSON array in the request body, for example [1, 2]. @Valid on a list
        // of plain Longs declares no element constraints, so any checks on the ids happen in the
        // service.
        return hsWaterFlowStationService.deleteByIds(ids);
    }

    /**
     * 描述：判断流量设备编码是否存在
     */
    @GetMapping("judgeCode")
    @ApiOperation("判断流量设备编码是否存在")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "编码",required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeCode(String code, Long id) {
        // The judge endpoints share one contract: the value to check is the key, and id, when
        // given, names the record being edited. id is optional at the HTTP layer and arrives as
        // null when omitted, as on creation.
        return hsWaterFlowStationService.judgeCode(code, id);
    }

    /**
     * 描述：判断流量设备名称是否存在
     */
    @GetMapping("judgeName")
    @ApiOperation("判断流量设备名称是否存在")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "名称",required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeName(String name, Long id) {
        // Same contract as judgeCode, applied to the station name instead of the code.
        return hsWaterFlowStationService.judgeName(name, id);
    }

    /**
     * 描述：判断窨井是否被绑定
     */
    @GetMapping("judgeManHole")
    @ApiOperation("判断窨井是否被绑定")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "名称",required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeManHole(String code, Long id) {
        // The submitted code and the optional id go unchanged to the service's manhole binding
        // check, whose Result is returned as is.
        return hsWaterFlowStationService.judgeManHole(code, id);
    }

    /**
     * 描述：判断管线是否被绑定
     */
    @GetMapping("judgeLine")
    @ApiOperation("判断管线是否被绑定")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "名称",required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeLine(String code, Long id) {
        // Same shape as judgeManHole, with the service performing the pipeline binding check
        // instead.
        return hsWaterFlowStationService.judgeLine(code, id);
    }

    /**
     * 描述：新增或修改流量站
     */
    @PostMapping("addOrUpdate")
    @ApiOperation(value = "新增或修改流量站")
    public Result addOrUpdate(@RequestBody @Valid WaterFlowDetailDTO detailDTO) {
        // One endpoint covers both create and update, and the service chooses between them from
        // the DTO. Any bean-validation constraints declared on WaterFlowDetailDTO are checked by
        // @Valid first, and a violation fails the request before the service runs.
        return hsWaterFlowStationService.addOrUpdate(detailDTO);
    }

    /**
     * 描述：获取站点详情,根据ID
     */
    @GetMapping("getDetail")
    @ApiOperation(value = "获取站点详情,根据ID")
    public Result<WaterFlowDetailDTO> getDetail(Long id) {
        // id is an optional query parameter, so a call without it passes null to the service.
        return hsWaterFlowStationService.getDetail(id);
    }

    /**
     * 描述：获取站点详情,根据code
     */
    @GetMapping("getDetailByCode")
    @ApiOperation(value = "获取站点详情,根据code")
    public Result<WaterFlowDetailDTO> getDetailByCode(String code) {
        // Same detail lookup, keyed by station code instead of the primary key.
        return hsWaterFlowStationService.getDetailByCode(code);
    }

    /**
     * 描述：导出流量站
     */
    @GetMapping(value = "/exportWaterFlow")
    @ApiOperation(value = "导出流量站")
    public void exportWaterFlow( HttpServletRequest request, HttpServletResponse response, String code) {
        // Both streams are declared before the try so the close calls inside it can reach them.
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // The workbook is built before the try block, so an exception from the service here
        // propagates as is and is not turned into the UnifiedException below.
        Workbook workbook = hsWaterFlowStationService.exportWaterFlow(code);
        String fileName = "流量监测站";
        try {
            // reset clears any headers and buffered output already on the response, so only the
            // headers set below go out with the file.
            response.reset();
            // The User-Agent header picks the file name encoding below, and a missing header falls
            // through to the percent-encoded branch.
            String UserAgent = request.getHeader("USER-AGENT");
            //火狐浏览器
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                // For Firefox, the UTF-8 bytes of the name are re-read as ISO-8859-1, so the
                // header carries those raw bytes inside a quoted filename.
                response.setHeader("content-disposition", "attachment;filename=\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                // Other browsers get a percent-encoded name: the five characters of 流量监测站 become
                // 15 UTF-8 bytes, written as 45 characters of %XX, followed by .xlsx.
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            // The content type and encoding are set before getOutputStream, so they are in place
            // when the first bytes are written.
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // POI serialises the whole workbook into the buffered stream, and the flush pushes any
            // bytes still buffered to the servlet stream before the streams are closed.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if(bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if(output != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any exception in the block, such as an IOException while writing, is replaced by a
            // UnifiedException with a fixed message.
            throw new UnifiedException("导出失败");
        }
    }

    /**
     * 描述：导出流量监测站模板
     */
    @ApiOperation(value = "导出流量监测站模板")
    @GetMapping(value = "exportWaterFlowTemplate")
    public void exportWaterFlowTemplate(HttpServletRequest request, HttpServletResponse response) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // Follows the same download sequence as exportWaterFlow, but the workbook comes from a
        // service call that takes no filter.
        Workbook workbook = hsWaterFlowStationService.exportWaterFlowTemplate();
        String fileName = "流量监测站模板";
        try {
            response.reset();
            String UserAgent = request.getHeader("USER-AGENT");
            //火狐浏览器
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                // Same Firefox handling as in exportWaterFlow, applied to the template's file
                // name.
                response.setHeader("content-disposition", "attachment;filename=\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // Writes the template workbook in full, then flushes and closes the streams in the
            // same order as the station export.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if(bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if(output != null) {
                output.close();
            }
        } catch (Exception e) {
            // As in exportWaterFlow, every exception in the block becomes a UnifiedException with
            // the same fixed message.
            throw new UnifiedException("导出失败");
        }
    }

    /**
     * 描述：导入流量站
     */
    @PostMapping("importWaterFlow")
    @ApiOperation(value = "导入流量站")
    public Result importWaterFlow(MultipartFile file){
        // The upload is bound from the multipart part named file. Parsing, validating and saving
        // the rows happen in the service, whose Result is returned unchanged.
        return hsWaterFlowStationService.importWaterFlow(file);
    }
}

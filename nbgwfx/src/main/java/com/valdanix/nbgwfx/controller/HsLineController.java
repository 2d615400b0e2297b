/*
 * Exposes pipeline endpoints under /line. Each query or edit method passes its bound request
 * parameters or JSON body to HsLineService and returns that service's Result unchanged. The two
 * export methods take a POI Workbook from the service and stream it to the response as an .xlsx
 * attachment, choosing the file-name encoding from the User-Agent header. Apart from @Valid checks
 * on request bodies, the controller holds no logic or state beyond the injected service.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.LineDetailDTO;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.service.HsLineService;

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
 * <p> Description : 管线</p>
 */

@RestController
@RequestMapping("/line")
@Api(tags = "管线")
public class HsLineController {

    @Resource
    private HsLineService hsLineService;


    /**
     * Page binds from query parameters through its current and size setters; any filter left out
     * of the query arrives at the service as null.
     */
    @GetMapping("getAllByPage")
    @ApiOperation(value = "管线分页")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "管线性质"),
            @ApiImplicitParam(name = "lineType", value = "线型"),
            @ApiImplicitParam(name = "texture", value = "材质"),
            @ApiImplicitParam(name = "content", value = "编号/起点点号/终点点号/所在道路"),
            @ApiImplicitParam(name = "ds", value = "管径"),
            @ApiImplicitParam(name = "deepWay", value = "埋设方式")

    })
    public Result<IPage<HsLine>> getAllByPage(Page page, String type, String lineType,
                                              String texture, String content, String ds, String deepWay) {
        return hsLineService.getAllByPage(page, type, lineType, texture, content, ds, deepWay);
    }

    /**
     * id is a boxed Long, so a request without it passes null to the service.
     */
    @GetMapping("judgeCode")
    @ApiOperation(value = "判断管段编号是否存在")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "管段编号", required = true),
            @ApiImplicitParam(name = "id", value = "主键ID,修改必传")
    })
    public Result judgeCode(String code, Long id) {

        return hsLineService.judgeCode(code, id);
    }

    @PostMapping("addOrUpdate")
    @ApiOperation(value = "新增或修改管线")
    public Result addOrUpdate(@RequestBody @Valid HsLineDetailDTO detailDTO) {

        return hsLineService.addOrUpdate(detailDTO);
    }

    @GetMapping("detail")
    @ApiOperation(value = "详情(根据ID)")
    public Result<HsLineDetailDTO> detail(Long id) {
        return hsLineService.detail(id);
    }
    @GetMapping("detailByCode")
    @ApiOperation(value = "详情(根据code)")
    public Result<HsLineDetailDTO> detailByCode(String code) {
        return hsLineService.detailByCode(code);
    }



    /**
     * Returns LineDetailDTO rather than the HsLineDetailDTO of detailByCode, for the same code
     * parameter.
     */
    @GetMapping("detailByCodeNew")
    @ApiOperation(value = "详情(根据code  新)")
    public Result<LineDetailDTO> detailByCodeNew(String code) {
        return hsLineService.detailByCodeNew(code);
    }

    /**
     * The body is a JSON array of ids, e.g. [1,2,3].
     */
    @PostMapping("deleteByIds")
    @ApiOperation(value = "删除")
    public Result deleteByIds(@RequestBody @Valid List<Long> ids) {
        return hsLineService.deleteByIds(ids);
    }

    /**
     * Only type, lineType, texture and content reach the export; ds and deepWay, which
     * getAllByPage accepts, are not parameters here.
     */
    @GetMapping("/exportLine")
    @ApiOperation(value = "导出管线数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "管线性质"),
            @ApiImplicitParam(name = "lineType", value = "线型"),
            @ApiImplicitParam(name = "texture", value = "材质"),
            @ApiImplicitParam(name = "content", value = "编号/起点点号/终点点号/所在道路")
    })
    public void exportLine(HttpServletRequest request, HttpServletResponse response, String type, String lineType, String texture, String content) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // Built before the try, so an exception from the service reaches the caller as thrown
        // instead of becoming 导出失败.
        Workbook workbook = hsLineService.exportLine(type, lineType, texture, content);

        // Base name only; .xlsx is appended when the header is built.
        String fileName = "管线数据";

        try {

            // reset() drops headers and buffered output set so far, so only the attachment headers
            // below reach the client. A request without a User-Agent header takes the other-browser
            // branch.
            response.reset();
            // 清除缓冲区
            String UserAgent = request.getHeader("USER-AGENT");
            // Substring test on the lowercased header, so Firefox in any letter case selects this
            // branch.
            if (UserAgent != null && UserAgent.toLowerCase().indexOf("firefox") >= 0) {
                // Firefox gets a quoted name whose UTF-8 bytes are reinterpreted as ISO-8859-1,
                // one char per byte: 管线数据 is 4 characters, 12 bytes, 12 chars here. The workbook
                // is .xlsx in both branches.
                response.setHeader("content-disposition", "attachment;filename=" + "\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                // Other browsers get a percent-encoded name: 管线数据 becomes 12 %XX escapes, 3 per
                // character, then .xlsx. URLEncoder also turns spaces into +.
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // write serializes the whole workbook into the buffer; flush then pushes bytes still
            // held there to the servlet stream.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();

            // Closing the BufferedOutputStream also closes the stream it wraps; these closes run
            // only when every earlier step succeeded.
            if (null != bufferedOutPut) bufferedOutPut.close();
            if (null != output) output.close();
        } catch (Exception e) {
            // Any exception inside the try, from header encoding to I/O while writing, is replaced
            // by a UnifiedException with the fixed message 导出失败.
            throw new UnifiedException("导出失败");
        }
    }

    /**
     * Same steps as exportLine, using the workbook from exportLineTemplate and no filters.
     */
    @ApiOperation(value = "导出管线模板")
    @GetMapping("exportLineTemplate")
    public void exportLineTemplate(HttpServletRequest request, HttpServletResponse response) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        Workbook workbook = hsLineService.exportLineTemplate();

        // 管线导入模板 is 6 characters and 18 UTF-8 bytes: 18 ISO-8859-1 chars in the Firefox header, 18
        // %XX escapes otherwise.
        String fileName = "管线导入模板";

        try {

            response.reset();
            // 清除缓冲区
            String UserAgent = request.getHeader("USER-AGENT");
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
            // As in exportLine, failures inside the try surface only as 导出失败.
            throw new UnifiedException("导出失败");
        }
    }


}

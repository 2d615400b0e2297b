/*
 * REST endpoints under /analyze for pipe-network analysis, each forwarding its parameters
 * unchanged to PipeAnalyzeService. The query endpoints return the service's Result as is. The two
 * export endpoints return nothing themselves and hand the raw HttpServletResponse to the service,
 * which writes both headers and body.
 */
package com.valdanix.nbgwfx.controller;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.ManHoleConcatLinesDTO;
import com.valdanix.nbgwfx.api.dto.response.ManHoleDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.NameValueDTO;
import com.valdanix.nbgwfx.service.PipeAnalyzeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "管网分析")
@RestController
@RequestMapping("analyze")
public class PipeAnalyzeController {

    @Resource
    private PipeAnalyzeService pipeAnalyzeService;


    @GetMapping("exroadLine")
    @ApiOperation("管网类型下道路和管段列表")
    @ApiImplicitParam(name = "netType", value = "管网类型，WS或YS")
    public Result<List<NameValueDTO>> exroadLine(String netType) {
        // netType is documented as WS or YS but is not validated here; any value, or null, goes to
        // the service.
        return pipeAnalyzeService.exroadLine(netType);
    }

    @GetMapping("getProblemLine")
    @ApiOperation("获得问题管道")
    public Result getProblemLine() {
        return pipeAnalyzeService.getProblemLine();
    }

    @GetMapping("/exportAnal")
    @ApiOperation("导出问题管线数据")
    public void exportAnal(HttpServletResponse response){
        // This controller sets no headers and writes no bytes; the service owns the whole
        // response.
        pipeAnalyzeService.exportAnal(response);
    }

    @GetMapping("/exportStationData")
    @ApiOperation("导出点位分析数据")
    public void exportStationData(HttpServletResponse response){
        // As with exportAnal, the service writes the entire response.
        pipeAnalyzeService.exportStationData(response);
    }

    @GetMapping("exroadPoint")
    @ApiOperation("excel属性中的道路和井列表")
    @ApiImplicitParam(name = "type", value = "类型：1：篦子  2：窨井 3：泵站 4：化粪池 5：闸门井 6：出气井 7：溢流井 8：隔油井 9：立管")
    public Result<List<NameValueDTO>> exroadPoint(Integer type) {
        // type is a category code from 1 to 9 per the API documentation, forwarded without a range
        // check and null when omitted.
        return pipeAnalyzeService.exroadPoint(type);
    }

    @GetMapping("manholeLines")
    @ApiOperation("窨井弹框里关联管段")
    public Result<ManHoleConcatLinesDTO> manholeLines(String code) {
        // code is forwarded as received; a missing code arrives as null.
        return pipeAnalyzeService.manholeLines(code);
    }

    @GetMapping("manholePopUp")
    @ApiOperation("窨井/篦子弹框")
    public Result<ManHoleDetailDTO> manholePopUp(String code) {
        return pipeAnalyzeService.manholePopUp(code);
    }

}

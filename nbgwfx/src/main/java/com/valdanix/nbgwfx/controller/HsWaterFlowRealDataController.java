/*
 * Exposes read-only GET endpoints over flow monitoring data under /hsWaterFlowRealData. Each
 * endpoint passes its query parameters unchanged to HsWaterFlowRealDataService and returns that
 * service's Result as the response body. Two endpoints page their data through a MyBatis-Plus Page
 * that Spring binds from the request's paging parameters. The other three return curve data for a
 * time window given by startTime and endTime. The controller keeps no state beyond the injected
 * service, so filtering, time handling and empty results are all decided in the service.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.FlowCureDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.service.HsWaterFlowRealDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流量数据表(HsWaterFlowRealData)表控制层
 */
@RestController
@RequestMapping("/hsWaterFlowRealData")
@Api(tags = "流量数据")
public class HsWaterFlowRealDataController {
    /**
     * 服务对象
     */
    @Resource
    private HsWaterFlowRealDataService hsWaterFlowRealDataService;

    /**
     * 描述：流量数据分页
     */
    @GetMapping("getFlowPage")
    @ApiOperation(value = "流量数据分页")
    @ApiImplicitParams({
            // Every filter is an optional query parameter, and one that is left out reaches the
            // service as null. Spring rejects a non-numeric alarmStatus or a non-boolean
            // deviceStatus before this method runs.
            @ApiImplicitParam(name = "name", value = "站点名称"),
            @ApiImplicitParam(name = "wellCode", value = "窨井编码"),
            @ApiImplicitParam(name = "alarmStatus", value = "报警状态  正常：0  流量预警：3"),
            @ApiImplicitParam(name = "deviceStatus", value = "设备状态 离线：true  在线：false")
    })
    public Result<IPage<HsWaterFlowStation>> getFlowPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus) {
        // The Result comes back as the service built it, and the page's records are typed as
        // HsWaterFlowStation, not as real-data rows.
        return hsWaterFlowRealDataService.getFlowPage(page, name, wellCode, alarmStatus, deviceStatus);
    }

    /**
     * 描述：流量历史数据分页
     */
    @GetMapping("getHisFlowPage")
    @ApiOperation(value = "流量历史数据分页")
    @ApiImplicitParams({
            // stationId, startTime and endTime are boxed Longs, so any of them may be absent and
            // arrive as null.
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<IPage<HsWaterFlowRealData>> getHisFlowPage(Page page, Long stationId, Long startTime, Long endTime) {
        // The window bounds are passed on as raw numbers, with no conversion or range check here.
        return hsWaterFlowRealDataService.getHisFlowPage(page, stationId, startTime, endTime);
    }

    /**
     * 描述：流量历史数据曲线
     */
    @GetMapping("getHisFlowCurve")
    @ApiOperation(value = "流量历史数据曲线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<FlowCureDTO> getHisFlowCurve(Long stationId, Long startTime, Long endTime) {
        // Unlike the paged history call, this one takes no Page, so the whole window goes to the
        // service in one request and comes back as a single FlowCureDTO.
        return hsWaterFlowRealDataService.getHisFlowCurve(stationId, startTime, endTime);
    }

    /**
     * 描述：流量单点位日变化规律曲线
     */
    @GetMapping("getHisFlowCurveByDay")
    @ApiOperation(value = "流量单点位日变化规律曲线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result getHisFlowCurveByDay(Long stationId, Long startTime, Long endTime) {
        // The raw Result type means the payload shape of the per-day curve is set only by the
        // service, not by this signature.
        return hsWaterFlowRealDataService.getHisFlowCurveByDay(stationId, startTime, endTime);
    }

    /**
     * 描述：多点位单因子对比曲线
     */
    @GetMapping("factorContrastive")
    @ApiOperation(value = "多点位单因子对比曲线")
    @ApiImplicitParams({
            // All three are query parameters; stationIds is a comma-separated list, e.g. 1,2.
            @ApiImplicitParam(name = "stationIds", value = "站点ids"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result factorContrastive(@RequestParam List<Long> stationIds, Long startTime, Long endTime) {
        // @RequestParam makes stationIds required, so a request without it fails before the
        // service is called, while startTime and endTime stay optional.
        return hsWaterFlowRealDataService.factorContrastive(stationIds,startTime,endTime);
    }
}

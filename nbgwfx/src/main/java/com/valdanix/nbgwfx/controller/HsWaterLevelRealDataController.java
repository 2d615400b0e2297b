/*
 * Exposes read-only GET endpoints over liquid level data under /hsWaterLevelRealData. They provide
 * a paged current view, a paged history, a history curve, a per-day pattern curve and a
 * multi-station comparison. Each method forwards its query parameters unchanged to
 * HsWaterLevelRealDataService and returns that service's Result. Paging uses a MyBatis-Plus Page
 * that Spring binds from the request. No state is kept beyond the injected service.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.CureDTO;
import com.valdanix.nbgwfx.api.dto.response.RealDataDTO;
import com.valdanix.nbgwfx.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.nbgwfx.service.HsWaterLevelRealDataService;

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
 * 液位表(HsWaterLevelRealData)表控制层
 */
@RestController
@RequestMapping("/hsWaterLevelRealData")
@Api(tags = "液位数据")
public class HsWaterLevelRealDataController {
    /**
     * 服务对象
     */
    @Resource
    private HsWaterLevelRealDataService hsWaterLevelRealDataService;

    /**
     * 描述：分页液位数据分页
     */
    @GetMapping("getWaterLevelPage")
    @ApiOperation(value = "分页液位数据分页")
    @ApiImplicitParams({
            // alarmStatus is bound from the query and passed to the service like the other
            // filters, even though it is not listed among these documented parameters. Every
            // filter is optional and arrives as null when omitted.
            @ApiImplicitParam(name = "name", value = "站点名称"),
            @ApiImplicitParam(name = "wellCode", value = "窨井编码"),
            @ApiImplicitParam(name = "deviceStatus", value = "设备状态 离线：true  在线：false")
    })
    public Result<IPage<WaterLevelRealDataDTO>> getWaterLevelPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus) {
        // Records come back as WaterLevelRealDataDTO objects rather than entities, so the service
        // decides what each row contains.
        return hsWaterLevelRealDataService.getWaterLevelPage(page,name,wellCode,alarmStatus,deviceStatus);
    }

    /**
     * 描述：液位历史数据分页
     */
    @GetMapping("getHisWaterLevelPage")
    @ApiOperation(value = "液位历史数据分页")
    @ApiImplicitParams({
            // The window bounds and stationId are boxed Longs that may be null, and they pass
            // through without any check here.
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<IPage<RealDataDTO>> getHisWaterLevelPage(Page page,Long stationId,Long startTime,Long endTime) {
        // History rows are returned as RealDataDTO objects inside the page the service fills from
        // the bound Page.
        return hsWaterLevelRealDataService.getHisWaterLevelPage(page,stationId,startTime,endTime);
    }

    /**
     * 描述：液位历史数据曲线
     */
    @GetMapping("getHisWaterLevelCurveNew")
    @ApiOperation(value = "液位历史数据曲线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<CureDTO> getHisWaterLevelCurveNew(Long stationId,Long startTime,Long endTime) {
        // No Page is taken here, so the whole window is handed over in one call and the curve
        // returns as a single CureDTO.
        return hsWaterLevelRealDataService.getHisWaterLevelCurveNew(stationId,startTime,endTime);
    }

    /**
     * 描述：液位单点位日变化规律曲线
     */
    @GetMapping("getHisWaterLevelCurveByDay")
    @ApiOperation(value = "液位单点位日变化规律曲线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result getHisWaterLevelCurveByDay(Long stationId,Long startTime,Long endTime) {
        // The raw Result type means the per-day payload shape is set only by the service.
        return hsWaterLevelRealDataService.getHisWaterLevelCurveByDay(stationId,startTime,endTime);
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
        // @RequestParam makes stationIds required, so a request without it is rejected before the
        // service runs, while the window bounds stay optional.
        return hsWaterLevelRealDataService.factorContrastive(stationIds,startTime,endTime);
    }
}

/*
 * Serves read-only rain data under /hsRainRealData: a paged station list, a paged history of
 * HsRainRealData rows filtered by station and time range, and the same filters returned as a
 * CureDTO curve. Each endpoint hands its bound query parameters to HsRainRealDataService and
 * returns its Result unchanged, and the controller keeps no state of its own.
 */
package com.valdanix.nbgwfx.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.CureDTO;
import com.valdanix.nbgwfx.dao.entity.HsRainRealData;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.service.HsRainRealDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description : 降雨实时数据</p>
 */

@RestController
@RequestMapping("/hsRainRealData")
@Api(tags = "雨量数据")
public class HsRainRealDataController {

    @Resource
    private HsRainRealDataService rainRealDataService;

    /**
     * isOnline is a boxed Boolean, so an omitted parameter reaches the service as null rather than
     * false.
     */
    @GetMapping("getRainPage")
    @ApiOperation(value = "雨量数据分页")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "站点名称"),
            @ApiImplicitParam(name = "isOnline", value = "设备状态  true:离线 false:在线")
    })
    public Result<IPage<HsRainStation>> getRainPage(Page page, String name, Boolean isOnline) {
        return rainRealDataService.getRainPage(page, name, isOnline);
    }


    /**
     * stationId, startTime and endTime are boxed Longs; any of them left out of the query arrives
     * at the service as null.
     */
    @GetMapping("getHisRainPage")
    @ApiOperation(value = "雨量历史数据分页")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<IPage<HsRainRealData>> getHisRainPage(Page page, Long stationId, Long startTime, Long endTime) {
        return rainRealDataService.getHisRainPage(page, stationId, startTime, endTime);
    }


    /**
     * Takes no Page argument; otherwise it has the same three parameters as getHisRainPage and the
     * same null handling.
     */
    @GetMapping("getHisRainCurve")
    @ApiOperation(value = "雨量历史数据曲线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "stationId", value = "站点id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间戳"),
            @ApiImplicitParam(name = "endTime", value = "结束时间戳")
    })
    public Result<CureDTO> getHisRainCurve(Long stationId, Long startTime, Long endTime) {
        return rainRealDataService.getHisRainCurve(stationId, startTime, endTime);
    }
}

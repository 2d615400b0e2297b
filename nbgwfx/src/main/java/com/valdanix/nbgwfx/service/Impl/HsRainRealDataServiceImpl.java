/*
 * Serves rain data: a filtered page of rain stations through HsRainStationService, and one
 * station's stored readings over a time window, either as a page newest first or as a curve oldest
 * first. Both history queries turn the start and end timestamps into LocalDateTime with TimeUtils
 * and filter on the station id.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.CureDTO;
import com.valdanix.nbgwfx.dao.entity.HsRainRealData;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.dao.mapper.HsRainRealDataMapper;
import com.valdanix.nbgwfx.service.HsRainRealDataService;
import com.valdanix.nbgwfx.service.HsRainStationService;
import com.valdanix.nbgwfx.util.TimeUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HsRainRealDataServiceImpl extends ServiceImpl<HsRainRealDataMapper, HsRainRealData> implements HsRainRealDataService {
    @Resource
    private HsRainStationService rainStationService;

    @Override
    public Result getRainPage(Page page, String name, Boolean isOnline) {
        LambdaQueryWrapper<HsRainStation> wrapper = new LambdaQueryWrapper<>();
        // Stations are sorted by their online flag ascending. A blank name or null isOnline drops
        // that filter, so both absent gives every station.
        wrapper.orderByAsc(HsRainStation::getIsOnline);
        if (StrUtil.isNotBlank(name)) {
            wrapper.like(HsRainStation::getName, name);
        }
        if (null != isOnline) {
            wrapper.eq(HsRainStation::getIsOnline, isOnline);
        }
        IPage<HsRainStation> stationIPage = rainStationService.page(page, wrapper);
        return Result.success(stationIPage);
    }

    @Override
    public Result getHisRainPage(Page page, Long stationId, Long startTime, Long endTime) {
        LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime);
        LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(endTime);
        // between is inclusive at both bounds. Descending order puts the latest readings on the
        // first page.
        IPage<HsRainRealData> dataIPage = page(page, new LambdaQueryWrapper<HsRainRealData>().eq(HsRainRealData::getStationId, stationId).between(HsRainRealData::getDataTime, ss, ee).orderByDesc(HsRainRealData::getDataTime));
        return Result.success(dataIPage);
    }

    @Override
    public Result getHisRainCurve(Long stationId, Long startTime, Long endTime) {
        CureDTO res = new CureDTO();
        LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime);
        LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(endTime);
        // Ascending order keeps the curve in time order. times and values are parallel lists,
        // where index i is one reading's time and rain level. An empty window gives two empty
        // lists, not an error.
        List<HsRainRealData> datas = list(new LambdaQueryWrapper<HsRainRealData>().eq(HsRainRealData::getStationId, stationId).between(HsRainRealData::getDataTime, ss, ee).orderByAsc(HsRainRealData::getDataTime));
        List<LocalDateTime> times = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (HsRainRealData data : datas) {
            times.add(data.getDataTime());
            values.add(data.getRainLevel());
        }
        res.setLocalTimes(times);
        res.setValues(values);
        return Result.success(res);
    }
}

/*
 * Reads flow-meter stations and their stored readings and turns the raw values into display
 * strings. getFlowPage pages station rows through the station service, while the history and curve
 * methods query this service's own reading table between two epoch-millisecond timestamps
 * converted by TimeUtils. Flow is divided by 1000 and made positive with five decimals, speed is
 * made positive with three, and water level is divided by 1000, then well depth from hsPointMapper
 * and 0.05 are added, with three decimals. The curve methods pack readings into FlowCureDTO as
 * parallel lists indexed by reading.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.FlowCureDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowRealDataMapper;
import com.valdanix.nbgwfx.service.HsWaterFlowRealDataService;
import com.valdanix.nbgwfx.service.HsWaterFlowStationService;
import com.valdanix.nbgwfx.util.DoubleUtils;
import com.valdanix.nbgwfx.util.TimeUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  实现类
 * </p>
 *
 */
@Service
public class HsWaterFlowRealDataServiceImpl extends ServiceImpl<HsWaterFlowRealDataMapper, HsWaterFlowRealData> implements HsWaterFlowRealDataService {

    /**
     * Serves the station page in getFlowPage and supplies the station whose code labels each curve
     * DTO.
     */
    @Resource
    private HsWaterFlowStationService hsWaterFlowStationService;

    /**
     * Gives the well depth for a station id, as a string that the level calculation parses.
     */
    @Resource
    private HsPointMapper hsPointMapper;

    /**
     * Returns a page of station rows whose latest flow and speed are rewritten in place for
     * display. The method makes no update call, so the reformatted values only go to the caller. A
     * non-numeric value makes parseDouble throw and the whole page fails.
     */
    @Override
    public Result getFlowPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus) {
        LambdaQueryWrapper<HsWaterFlowStation> wrapper = new LambdaQueryWrapper<>();
        // Sorting by isOnline ascending puts false before true.
        wrapper.orderByAsc(HsWaterFlowStation::getIsOnline);
        if (StrUtil.isNotBlank(name)) {
            wrapper.like(HsWaterFlowStation::getName, name);
        }
        if (StrUtil.isNotBlank(wellCode)) {
            wrapper.like(HsWaterFlowStation::getBelongPointCode, wellCode);
        }
        // With this filter set, every row has the same isOnline value, so the sort above no longer
        // orders anything.
        if (null != deviceStatus) {
            wrapper.eq(HsWaterFlowStation::getIsOnline, deviceStatus);
        }
        IPage<HsWaterFlowStation> stationIPage = hsWaterFlowStationService.page(page, wrapper);
        if (CollUtil.isNotEmpty(stationIPage.getRecords())) {
            for (HsWaterFlowStation record : stationIPage.getRecords()) {
                // Example: lastFlow "-12345" becomes abs(-12.345) = 12.345, which fixStringNumber
                // then rounds to five places. A blank value is left as it is.
                if(StrUtil.isNotBlank(record.getLastFlow())){
                    // 保留五位小数
                    record.setLastFlow(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(record.getLastFlow()) / 1000), 5));
                }
                if(StrUtil.isNotBlank(record.getLastSpeed())){
                    // 保留三位小数
                    record.setLastSpeed(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(record.getLastSpeed())), 3));
                }
            }

        }

        return Result.success(stationIPage);
    }

    /**
     * Pages one station's readings, newest first, applying the same flow and speed conversions as
     * getFlowPage to each record on the page.
     */
    @Override
    public Result getHisFlowPage(Page page, Long stationId, Long startTime, Long endTime) {
        // Both ends come from TimeUtils.getDateTimeOfTimestamp. Between includes readings exactly
        // at startTime and endTime.
        LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime);
        LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(endTime);
        // This pages the reading table through this service, not the station service used by
        // getFlowPage.
        IPage<HsWaterFlowRealData> dataIPage = this.page(page,
                new LambdaQueryWrapper<HsWaterFlowRealData>()
                        .eq(HsWaterFlowRealData::getStationId, stationId)
                        .between(HsWaterFlowRealData::getDataTime, ss, ee)
                        .orderByDesc(HsWaterFlowRealData::getDataTime)
        );
        if (CollUtil.isNotEmpty(dataIPage.getRecords())) {
            for (HsWaterFlowRealData record : dataIPage.getRecords()) {
                if(StrUtil.isNotBlank(record.getFlow())){
                    // 保留五位小数
                    record.setFlow(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(record.getFlow()) / 1000), 5));
                }
                if(StrUtil.isNotBlank(record.getSpeed())){
                    // 保留三位小数
                    record.setSpeed(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(record.getSpeed())), 3));
                }
            }

        }
        return Result.success(dataIPage);
    }

    /**
     * Builds one chart series for one station over the whole window. Readings are sorted oldest
     * first so index order follows time.
     */
    @Override
    public Result getHisFlowCurve(Long stationId, Long startTime, Long endTime) {
        FlowCureDTO res = new FlowCureDTO();
        // Well depth is read once per call and shared by every reading of the station.
        String wellDeep = hsPointMapper.getWellDeep(stationId);
        LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime);
        LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(endTime);
        // No paging here: every reading in the window is loaded into memory.
        List<HsWaterFlowRealData> datas = this.list(
                new LambdaQueryWrapper<HsWaterFlowRealData>()
                .eq(HsWaterFlowRealData::getStationId, stationId)
                .between(HsWaterFlowRealData::getDataTime, ss, ee)
                .orderByAsc(HsWaterFlowRealData::getDataTime)
        );
        List<LocalDateTime> times = new ArrayList<>();
        List<String> flows = new ArrayList<>();
        List<String> speeds = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        for (HsWaterFlowRealData data : datas) {
            times.add(data.getDataTime());
            if (StrUtil.isNotBlank(data.getFlow())) {
                flows.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getFlow()) / 1000), 5));
            } else {
                // The "-" placeholder keeps flows, speeds and levels the same length as times, so
                // index i always refers to one reading.
                flows.add("-");
            }
            if (StrUtil.isNotBlank(data.getSpeed())) {
                speeds.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getSpeed())), 3));
            } else {
                speeds.add("-");
            }
            // Well depth is parsed only for readings that have a water level. A station with no
            // depth then throws only if at least one of its readings has a level.
            if (StrUtil.isNotBlank(data.getWaterLevel())) {
                // 井深 +5cm +水位
                double level = Double.parseDouble(data.getWaterLevel()) / 1000 + Double.parseDouble(wellDeep) + 0.05;
                levels.add(DoubleUtils.fixStringNumber(level, 3));
            } else {
                levels.add("-");
            }
        }

        // A window with no readings still succeeds, with four empty lists.
        res.setLocalTimes(times);
        res.setFlows(flows);
        res.setSpeeds(speeds);
        res.setWaterLevels(levels);
        return Result.success(res);
    }

    /**
     * Splits the window into whole 24-hour slices from startTime and returns one FlowCureDTO per
     * slice, in day order. Every slice is labelled with the same station code.
     */
    @Override
    public Result getHisFlowCurveByDay(Long stationId, Long startTime, Long endTime) {
        List<FlowCureDTO> flowCureDTOS = new ArrayList<>();

        // The station is read once before the loop, and only its code is used, on each day entry.
        HsWaterFlowStation flowStation = hsWaterFlowStationService.getById(stationId);
        String wellDeep = hsPointMapper.getWellDeep(stationId);
        // Integer division drops any partial day. For example, 2.5 days gives 2 entries, and a
        // range under 24 hours gives an empty list.
        long days = (endTime - startTime) / (1000 * 60 * 60 * 24);

        // 按天循环
        for (int i = 0; i < days; i++) {
            FlowCureDTO res = new FlowCureDTO();
            // The long cast keeps the day offset times i from overflowing int. Between includes
            // both ends, so a reading exactly on a day boundary appears in both days.
            LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime + ((long) 1000 * 60 * 60 * 24) * i);
            LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(startTime + ((long) 1000 * 60 * 60 * 24) * (i + 1));
            // One database query per day, so a long range issues as many queries as it has days.
            List<HsWaterFlowRealData> datas = this.list(
                    new LambdaQueryWrapper<HsWaterFlowRealData>()
                            .eq(HsWaterFlowRealData::getStationId, stationId)
                            .between(HsWaterFlowRealData::getDataTime, ss, ee)
                            .orderByAsc(HsWaterFlowRealData::getDataTime)
            );
            List<LocalDateTime> times = new ArrayList<>();
            List<String> flows = new ArrayList<>();
            List<String> speeds = new ArrayList<>();
            List<String> levels = new ArrayList<>();
            for (HsWaterFlowRealData data : datas) {
                times.add(data.getDataTime());
                if (StrUtil.isNotBlank(data.getFlow())) {
                    flows.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getFlow()) / 1000), 5));
                } else {
                    flows.add("-");
                }
                if (StrUtil.isNotBlank(data.getSpeed())) {
                    speeds.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getSpeed())), 3));
                } else {
                    speeds.add("-");
                }
                if (StrUtil.isNotBlank(data.getWaterLevel())) {
                    // 井深 +5cm +水位
                    double level = Double.parseDouble(data.getWaterLevel()) / 1000 + Double.parseDouble(wellDeep) + 0.05;
                    levels.add(DoubleUtils.fixStringNumber(level, 3));
                } else {
                    levels.add("-");
                }
            }
            // The code and type label let callers tell apart the day entries when several lists
            // are shown together.
            res.setCode(flowStation.getCode());
            res.setType("流量计");
            res.setLocalTimes(times);
            res.setFlows(flows);
            res.setSpeeds(speeds);
            res.setWaterLevels(levels);
            flowCureDTOS.add(res);
        }


        return Result.success(flowCureDTOS);
    }

    /**
     * Returns one FlowCureDTO per requested station, so the series can be compared side by side
     * over a common window.
     */
    @Override
    public Result factorContrastive(List<Long> stationIds, Long startTime, Long endTime) {
        List<FlowCureDTO> flowCureDTOS = new ArrayList<>();

        // Each station gets one DTO in input order, all over the same time window, with one query
        // per station. An empty id list gives an empty result.
        for (Long stationId : stationIds) {
            // Station and well depth are looked up inside the loop because each station has its
            // own code and depth.
            HsWaterFlowStation flowStation = hsWaterFlowStationService.getById(stationId);
            String wellDeep = hsPointMapper.getWellDeep(stationId);
            FlowCureDTO res = new FlowCureDTO();
            // The window is the same on every pass, so these conversions give the same values for
            // each station.
            LocalDateTime ss = TimeUtils.getDateTimeOfTimestamp(startTime);
            LocalDateTime ee = TimeUtils.getDateTimeOfTimestamp(endTime);
            List<HsWaterFlowRealData> datas = this.list(
                    new LambdaQueryWrapper<HsWaterFlowRealData>()
                            .eq(HsWaterFlowRealData::getStationId, stationId)
                            .between(HsWaterFlowRealData::getDataTime, ss, ee)
                            .orderByAsc(HsWaterFlowRealData::getDataTime)
            );
            List<LocalDateTime> times = new ArrayList<>();
            List<String> flows = new ArrayList<>();
            List<String> speeds = new ArrayList<>();
            List<String> levels = new ArrayList<>();
            for (HsWaterFlowRealData data : datas) {
                times.add(data.getDataTime());
                if (StrUtil.isNotBlank(data.getFlow())) {
                    flows.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getFlow()) / 1000), 5));
                } else {
                    flows.add("-");
                }
                if (StrUtil.isNotBlank(data.getSpeed())) {
                    speeds.add(DoubleUtils.fixStringNumber(Math.abs(Double.parseDouble(data.getSpeed())), 3));
                } else {
                    speeds.add("-");
                }
                if (StrUtil.isNotBlank(data.getWaterLevel())) {
                    // 井深 +5cm +水位
                    double level = Double.parseDouble(data.getWaterLevel()) / 1000 + Double.parseDouble(wellDeep) + 0.05;
                    levels.add(DoubleUtils.fixStringNumber(level, 3));
                } else {
                    levels.add("-");
                }
            }
            // The code and the fixed type label identify which station each series belongs to in
            // the returned list.
            res.setCode(flowStation.getCode());
            res.setType("流量计");
            res.setLocalTimes(times);
            res.setFlows(flows);
            res.setSpeeds(speeds);
            res.setWaterLevels(levels);
            flowCureDTOS.add(res);
        }

        return Result.success(flowCureDTOS);
    }
}

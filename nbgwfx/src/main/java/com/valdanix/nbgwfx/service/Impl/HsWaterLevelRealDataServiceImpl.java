/*
 * Serves water-level station data in three forms: a paged station list, paged history rows, and
 * history curves. The station page is filled from the station service, and each record becomes a
 * DTO whose absolute and huang levels come from the latest values on the point matching the
 * station's point code. getHisWaterLevelCurveNew turns mapper rows into parallel lists.
 * getHisWaterLevelCurveByDay calls it once per whole day, and factorContrastive calls it once per
 * station, each stamping the station name on the curve. Times are millisecond Long values passed
 * straight to the mapper queries.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.CureDTO;
import com.valdanix.nbgwfx.api.dto.response.RealDataDTO;
import com.valdanix.nbgwfx.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelRealData;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelRealDataMapper;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.HsWaterLevelRealDataService;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
* <p>
    * 水位站实时记录 服务实现类
    * </p>
*/
@Service
public class HsWaterLevelRealDataServiceImpl extends ServiceImpl<HsWaterLevelRealDataMapper, HsWaterLevelRealData> implements HsWaterLevelRealDataService {

    @Resource
    private HsWaterLevelStationService hsWaterLevelStationService;

    @Resource
    private HsPointService hsPointService;

    @Resource
    private HsWaterLevelRealDataMapper hsWaterLevelRealDataMapper;

    @Override
    public Result getWaterLevelPage(Page page, String name, String wellCode, Integer alarmStatus, Boolean deviceStatus) {

        LambdaQueryWrapper<HsWaterLevelStation> wrapper = new LambdaQueryWrapper<>();
        // The sort by online flag is added before any filter, and the name and code filters match
        // substrings.
        wrapper.orderByAsc(HsWaterLevelStation::getIsOnline);
        if (StrUtil.isNotBlank(name)){
            wrapper.like(HsWaterLevelStation::getName, name);
        }
        if (StrUtil.isNotBlank(wellCode)){
            wrapper.like(HsWaterLevelStation::getBelongPointCode, wellCode);
        }
        // A null deviceStatus leaves online state unfiltered, while true or false keeps only
        // matching stations.
        if (null != deviceStatus){
            wrapper.eq(HsWaterLevelStation::getIsOnline, deviceStatus);
        }

        IPage<HsWaterLevelStation> stationIPage = hsWaterLevelStationService.page(page, wrapper);
        IPage<WaterLevelRealDataDTO> page1 = new Page();
        List<WaterLevelRealDataDTO> dataDTOS = new ArrayList<>();
        List<HsWaterLevelStation> stations = stationIPage.getRecords();
        if (CollUtil.isNotEmpty(stations)){
            // Keyed by point code so each station finds its point without a query per station;
            // Collectors.toMap throws if two returned points share a code.
            Map<String, HsPoint> pmap = new HashMap<>();
            List<String> pcodes = stations.stream().map(station -> station.getBelongPointCode()).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(pcodes)){
                List<HsPoint> points = hsPointService.list(new LambdaQueryWrapper<HsPoint>().in(HsPoint::getCode, pcodes));
                pmap = points.stream().collect(Collectors.toMap(point -> point.getCode(), Function.identity()));
            }

            for (HsWaterLevelStation station : stations) {
                WaterLevelRealDataDTO dataDTO = new WaterLevelRealDataDTO();
                BeanUtils.copyProperties(station,dataDTO);
                // Stations with a blank code or no matching point keep whatever copyProperties put
                // in the level fields.
                if (StrUtil.isNotBlank(station.getBelongPointCode())
                        && pmap.containsKey(station.getBelongPointCode())){
                    HsPoint point = pmap.get(station.getBelongPointCode());
                    dataDTO.setAbsLevel(point.getLastAbsLevel());
                    dataDTO.setHuangLevel(point.getLastHuangLevel());
                }
                dataDTOS.add(dataDTO);
            }
        }

        // Copies paging fields such as current and size from the station page, then swaps the
        // records for DTOs and sets pages and total explicitly.
        BeanUtils.copyProperties(stationIPage,page1);
        page1.setRecords(dataDTOS);
        page1.setPages(stationIPage.getPages());
        page1.setTotal(stationIPage.getTotal());
        return Result.success(page1);
    }

    @Override
    public Result getHisWaterLevelPage(Page page, Long stationId, Long startTime, Long endTime) {
        // The mapper runs the query with the page's current and size, so paging happens in the
        // database rather than here.
        IPage<RealDataDTO> page1 = hsWaterLevelRealDataMapper.getHisWaterLevelPage(page,stationId,startTime,endTime);
        return Result.success(page1);
    }

    @Override
    public Result<CureDTO> getHisWaterLevelCurveNew(Long stationId, Long startTime, Long endTime) {
        CureDTO res = new CureDTO();
        // Each row adds one entry to each of the four lists, so index i in all of them describes
        // the same row and time order is the mapper's. An empty result gives four empty lists.
        List<RealDataDTO> datas = hsWaterLevelRealDataMapper.getHisWaterLevelCurve(stationId,startTime,endTime);
        List<LocalDateTime> times = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        List<String> abs = new ArrayList<>();
        List<String> huangs = new ArrayList<>();
        for (RealDataDTO data : datas) {
            times.add(data.getDataTime());
            levels.add(data.getLevel());
            abs.add(data.getAbsLevel());
            huangs.add(data.getHuangLevel());
        }
        res.setLocalTimes(times);
        res.setValues(levels);
        res.setHuangs(huangs);
        res.setAbsLevels(abs);
        return Result.success(res);
    }

    @Override
    public Result getHisWaterLevelCurveByDay(Long stationId, Long startTime, Long endTime) {
        List<CureDTO> cureDTOS = new ArrayList<>();
        // The station is looked up once, and its name is reused for every daily curve.
        HsWaterLevelStation levelStation = hsWaterLevelStationService.getById(stationId);
        // 按天循环，不足一天的部分不计
        long days = (endTime - startTime) / (1000 * 60 * 60 * 24);
        for (int i = 0; i < days; i++) {
            // Day i spans startTime + i·86,400,000 to the next multiple. The long cast keeps the
            // product from overflowing int for large i. With an end 2.5 days after the start, days
            // is 2, giving windows 0–86,400,000 and 86,400,000–172,800,000 and dropping the last
            // half day. An end at or before the start gives an empty list.
            CureDTO res = getHisWaterLevelCurveNew(stationId, startTime + ((long) 1000 * 60 * 60 * 24) * i,
                    startTime + ((long) 1000 * 60 * 60 * 24) * (i + 1)).getData();
            res.setName(levelStation.getName());
            cureDTOS.add(res);
        }
        return Result.success(cureDTOS);
    }

    @Override
    public Result factorContrastive(List<Long> stationIds, Long startTime, Long endTime) {
        List<CureDTO> cureDTOS = new ArrayList<>();
        for (Long stationId : stationIds) {
            // Curves come back in the order of stationIds, each over the full range. Every id
            // costs one curve query plus one station lookup for its name.
            CureDTO res = getHisWaterLevelCurveNew(stationId, startTime, endTime).getData();
            res.setName(hsWaterLevelStationService.getById(stationId).getName());
            cureDTOS.add(res);
        }
        return Result.success(cureDTOS);
    }
}

/*
 * Builds id-to-name maps and name or code option lists from organization, water level station,
 * water flow station, line and point records. Each method reads fresh rows through its injected
 * MyBatis-Plus service on every call and keeps no state between calls, so the methods may be
 * called in any order. The two code listing methods build an optional database filter first. They
 * then shape the matching rows into a two-level list keyed by road name.
 */
package com.valdanix.nbgwfx.service.helper;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.api.dto.response.NameValueDTO;
import com.valdanix.nbgwfx.api.enums.AppendantPointEnum;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.service.HsLineService;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.HsWaterFlowStationService;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;
import com.valdanix.nbgwfx.service.sys.SysOrganizationService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 业务数据辅助
 *
 */
@Component
public class BusinessHelper {

    @Resource
    private SysOrganizationService sysOrganizationService;
    @Resource
    private HsWaterLevelStationService hsWaterLevelStationService;
    @Resource
    private HsWaterFlowStationService hsWaterFlowStationService;
    @Resource
    private HsPointService hsPointService;

    @Resource
    private HsLineService hsLineService;


    /**
     * 获取组织数据
     *
     * @return
     */
    public Map<Long, String> getOrganization() {

        // Reads every organization row and keys its name by id; Collectors.toMap throws
        // IllegalStateException if two rows share an id and NullPointerException if a name is
        // null.
        Map<Long, String> organizationMap = sysOrganizationService.list().stream()
                .collect(Collectors.toMap(e -> e.getId(), e -> e.getName()));

        return organizationMap;
    }

    /**
     * 获取水位站数据
     *
     * @return
     */
    public Map<Long, String> getWaterLevelStations() {

        // Same id-to-name mapping as getOrganization over all water level stations, with the same
        // exceptions on duplicate ids or null names.
        Map<Long, String> map = hsWaterLevelStationService.list().stream()
                .collect(Collectors.toMap(e -> e.getId(), e -> e.getName()));

        return map;
    }

    /**
     * 获取流量站数据
     *
     * @return
     */
    public Map<Long, String> getWaterFlowStations() {

        // Same mapping again, over all water flow stations.
        Map<Long, String> map = hsWaterFlowStationService.list().stream()
                .collect(Collectors.toMap(e -> e.getId(), e -> e.getName()));

        return map;
    }


    /**
     * 获取设备名称
     *
     * @return
     */
    public List<NameValueDTO> getDeviceNames() {

        // Only names are kept, because a level station and a flow station with the same name are
        // merged below.
        List<String> levelNames = hsWaterLevelStationService.list().stream().map(e -> e.getName()).collect(Collectors.toList());
        List<String> flowNames = hsWaterFlowStationService.list().stream().map(e -> e.getName()).collect(Collectors.toList());

        // The HashSet drops duplicate names across both station kinds, so result order is
        // unspecified; e.g. level [A, B] and flow [B, C] give three entries.
        Set<String> names = new HashSet<>();
        names.addAll(levelNames);
        names.addAll(flowNames);

        List<NameValueDTO> dtos = new ArrayList<>();
        for (String name : names) {
            // Only the name comes from data; the first constructor argument is passed as null.
            dtos.add(new NameValueDTO(null, name));
        }
        return dtos;
    }

    /**
     * 获取水位站名称
     *
     * @return
     */
    public List<NameValueDTO> getLevelDeviceNames() {

        List<HsWaterLevelStation> stations = hsWaterLevelStationService.list();

        List<NameValueDTO> dtos = new ArrayList<>();
        for (HsWaterLevelStation station : stations) {
            NameValueDTO dto = new NameValueDTO();
            // Unlike getDeviceNames, this keeps one entry per station with its id in lid, so
            // stations sharing a name stay separate.
            dto.setLid(station.getId());
            dto.setName(station.getName());
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * 获取流量站名称
     *
     * @return
     */
    public List<NameValueDTO> getFlowDeviceNames() {

        // Mirrors getLevelDeviceNames, for flow stations.
        List<HsWaterFlowStation> stations = hsWaterFlowStationService.list();

        List<NameValueDTO> dtos = new ArrayList<>();
        for (HsWaterFlowStation station : stations) {
            NameValueDTO dto = new NameValueDTO();
            dto.setLid(station.getId());
            dto.setName(station.getName());
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * 获取管线编码，按道路名称分组
     *
     * @return
     */
    public List<NameValueDTO> listLcodesPage(String type, String code) {
        List<HsLine> lineList = new ArrayList<>();
        LambdaQueryWrapper<HsLine> wrapper = new LambdaQueryWrapper<>();

        // A blank type or code adds no condition, so if both are blank every line is returned.
        if (StrUtil.isNotBlank(type)) {
            wrapper.eq(HsLine::getNetType, type);
        }

        if (StrUtil.isNotBlank(code)) {
            // like matches code as a substring anywhere, e.g. code 12 matches W0123.
            wrapper.like(HsLine::getCode, code);
        }

        lineList = hsLineService.list(wrapper);

        List<NameValueDTO> dtos = new ArrayList<>();

        // Lines with a non-blank road name are grouped by it; groupingBy uses a HashMap, so group
        // order in the result is unspecified.
        Map<String, List<HsLine>> maps = lineList.stream().filter(e -> StrUtil.isNotBlank(e.getRoadName())).collect(Collectors.groupingBy(e -> e.getRoadName()));
        // Lines with a null or blank road name are kept apart and appended after all groups as
        // flat entries.
        List<HsLine> lines = lineList.stream().filter(e -> StrUtil.isBlank(e.getRoadName())).collect(Collectors.toList());
        for (String s : maps.keySet()) {
            // Each group becomes a parent entry carrying only the road name, with one child per
            // line carrying only its code; e.g. A and B on road X plus C with no road give [X{A,
            // B}, C].
            NameValueDTO dto = new NameValueDTO();
            dto.setName(s);
            List<HsLine> lines1 = maps.get(s);
            List<NameValueDTO> childs = new ArrayList<>();
            if (CollUtil.isNotEmpty(lines1)) {
                for (HsLine line : lines1) {
                    NameValueDTO dto1 = new NameValueDTO();
                    dto1.setCode(line.getCode());
                    childs.add(dto1);
                }
            }
            dto.setChilds(childs);
            dtos.add(dto);
        }
        if (CollUtil.isNotEmpty(lines)) {
            for (HsLine line : lines) {
                NameValueDTO dto = new NameValueDTO();
                dto.setCode(line.getCode());
                dtos.add(dto);
            }
        }


        return dtos;
    }

    /**
     * 获取检查井编码，按道路名称分组
     *
     * @return
     */
    public List<NameValueDTO> listPcodesPage(String type, String code) {
        List<HsPoint> pointList = new ArrayList<>();
        LambdaQueryWrapper<HsPoint> wrapper = new LambdaQueryWrapper<>();

        if (StrUtil.isNotBlank(type)) {

            // This literal type matches either of two appendant values; wrapping the OR in
            // and(...) keeps it parenthesized, so a code filter added below still applies to both
            // values.
            if (type.equals("篦子")) {
                wrapper.and(e -> e.eq(HsPoint::getAppendant, AppendantPointEnum.WU_SHUI_BI.getName())
                        .or().eq(HsPoint::getAppendant, AppendantPointEnum.YU_SHUI_BI.getName()));
            } else {
                // Any other non-blank type must equal the appendant value exactly.
                wrapper.eq(HsPoint::getAppendant, type);
            }

        }

        if (StrUtil.isNotBlank(code)) {
            wrapper.like(HsPoint::getCode, code);
        }

        pointList = hsPointService.list(wrapper);

        List<NameValueDTO> dtos = new ArrayList<>();

        // Grouping and flattening follow listLcodesPage: road-name groups come first in
        // unspecified order, then points with no road name as flat code entries.
        Map<String, List<HsPoint>> maps = pointList.stream().filter(e -> StrUtil.isNotBlank(e.getRoadName())).collect(Collectors.groupingBy(e -> e.getRoadName()));
        List<HsPoint> points = pointList.stream().filter(e -> StrUtil.isBlank(e.getRoadName())).collect(Collectors.toList());
        for (String s : maps.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            dto.setName(s);
            List<HsPoint> points1 = maps.get(s);
            List<NameValueDTO> childs = new ArrayList<>();
            if (CollUtil.isNotEmpty(points1)) {
                for (HsPoint point : points1) {
                    NameValueDTO dto1 = new NameValueDTO();
                    dto1.setCode(point.getCode());
                    childs.add(dto1);
                }
            }
            dto.setChilds(childs);
            dtos.add(dto);
        }
        if (CollUtil.isNotEmpty(points)) {
            for (HsPoint point : points) {
                NameValueDTO dto = new NameValueDTO();
                dto.setCode(point.getCode());
                dtos.add(dto);
            }
        }

        return dtos;
    }


}

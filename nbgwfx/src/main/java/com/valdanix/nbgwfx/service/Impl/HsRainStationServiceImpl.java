/*
 * Manages rain gauge stations: paged search, detail lookup, code and name duplicate checks and
 * Excel export read the station table through MyBatis-Plus, while add, update and delete go
 * through PointHelper to the map layer selected by LayerEnum.RAIN's xuhao. Deletion asks
 * PointHelper first and removes database rows only after every existing station's point was
 * deleted. Add and update build a GisPoint2D whose attributes come from getFieldDTOS and return
 * it. Lookups that find nothing still succeed, with an empty DTO or a false flag.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.RainDetailDTO;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;
import com.valdanix.nbgwfx.dao.mapper.HsRainStationMapper;
import com.valdanix.nbgwfx.helper.PointHelper;
import com.valdanix.nbgwfx.service.HsRainStationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实现类
 * </p>
 *
 */
@Service
public class HsRainStationServiceImpl extends ServiceImpl<HsRainStationMapper, HsRainStation> implements HsRainStationService {

    @Resource
    private HsRainStationMapper hsRainStationMapper;

    @Resource
    private PointHelper pointHelper;

    @Override
    public Result getAllByPage(Page page, String code, Boolean isOnline) {
        LambdaQueryWrapper<HsRainStation> wrapper = new LambdaQueryWrapper<>();
        wrapper.orderByAsc(HsRainStation::getOrderField);
        if (StrUtil.isNotBlank(code)) {
            // The keyword matches code or name, nested so the OR stays in brackets: code "A1" with
            // isOnline true gives (code LIKE %A1% OR name LIKE %A1%) AND is_online = true.
            wrapper.and(nested -> nested.like(HsRainStation::getCode, code)
                    .or()
                    .like(HsRainStation::getName, code));
        }
        // A null isOnline lists online and offline stations together.
        if (null != isOnline) {
            wrapper.eq(HsRainStation::getIsOnline, isOnline);
        }
        IPage<HsRainStation> iPage = this.page(page, wrapper);
        return Result.success(iPage);
    }

    @Override
    public Result deleteByIds(List<Long> ids) {
        // 调用SUPERMAP的删除方法
        for (Long id : ids) {
            // An id with no row gets no map call, but it is still passed to removeByIds.
            HsRainStation station = this.getById(id);
            if (null == station) {
                continue;
            }
            GisPoint2D point = new GisPoint2D();
            point.setId(station.getId());
            point.setXuhao(LayerEnum.RAIN.getXuhao());
            Result res = pointHelper.deletePoint(point);
            // The method returns at the first failure. Points already removed for earlier ids stay
            // removed, and no rows are deleted.
            if (res.getCode() == Result.FAIL) {
                return Result.fail("雨量站删除失败");
            }
        }
        // 批量删除
        this.removeByIds(ids);

        return Result.success("成功");
    }

    @Override
    public Result addOrUpdate(RainDetailDTO detailDTO) {
        // 设置默认排序字段
        if (null == detailDTO.getOrderField()) {
            // Since paging sorts ascending on this field, 9999 puts stations without an order
            // after those with smaller values.
            detailDTO.setOrderField(9999);
        }
        GisPoint2D gisPoint = new GisPoint2D();
        // X and Y arrive as strings. A null or non-numeric value throws here, before any map call.
        gisPoint.setX(Double.parseDouble(detailDTO.getX()));
        gisPoint.setY(Double.parseDouble(detailDTO.getY()));
        gisPoint.setXuhao(LayerEnum.RAIN.getXuhao());
        gisPoint.setFieldDTOS(getFieldDTOS(detailDTO));
        // 新增，修改
        if (null == detailDTO.getId()) {
            // 调用SUPERMAP
            Result result = pointHelper.addPoint(gisPoint);
            if (result.getCode() == Result.FAIL) {
                return Result.fail("新增雨量站失败！");
            }
        } else if (null != detailDTO.getId()) {
            // Only an update carries an id, which tells the map service which feature to change.
            // On add the point's id stays null.
            gisPoint.setId(detailDTO.getId());
            // 调用SUPERMAP
            Result result = pointHelper.updatePoint(gisPoint);
            if (result.getCode() == Result.FAIL) {
                return Result.fail("修改雨量站失败！");
            }
        }
        // The built point is returned, not PointHelper's result.
        return Result.success(gisPoint);
    }

    @Override
    public Result getDetail(Long id) {
        RainDetailDTO detailDTO = new RainDetailDTO();
        HsRainStation station = this.getById(id);
        // An unknown id still succeeds, with an empty DTO.
        if (null != station) {
            BeanUtils.copyProperties(station, detailDTO);
        }
        return Result.success(detailDTO);
    }

    @Override
    public Workbook exportRain(String code) {
        LambdaQueryWrapper<HsRainStation> wrapper = new LambdaQueryWrapper<>();
        wrapper.orderByDesc(HsRainStation::getCreateTime);
        if (StrUtil.isNotBlank(code)) {
            // Unlike paging, export filters on code only and lists the newest stations first.
            wrapper.like(HsRainStation::getCode, code);
        }
        List<HsRainStation> stations = this.list(wrapper);
        List<RainDetailDTO> detailDTOS = new ArrayList<RainDetailDTO>();
        stations.forEach(station -> {
            RainDetailDTO dto = new RainDetailDTO();
            BeanUtils.copyProperties(station, dto);
            detailDTOS.add(dto);
        });
        //组装导出参数：无额外参数
        ExportParams params = new ExportParams();
        // The sheet's columns follow how RainDetailDTO is mapped for easypoi.
        Workbook workbook = ExcelExportUtil.exportExcel(params, RainDetailDTO.class, detailDTOS);
        return workbook;
    }

    @Override
    public Workbook exportRainTemplate() {
        String sheetName = "雨量监测站模板";
        String title = "雨量监测站模板";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // An empty list gives a sheet with only the title and header row, for users to fill in.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, RainDetailDTO.class, new ArrayList<>());
        return workbook;
    }

    @Override
    public Result judgeCode(String code, Long id) {
        // True means another station already holds the code. When editing station 5 and keeping
        // its own code, the match has id 5, so the result is false. With id 6 the same match gives
        // true.
        Boolean flag = false;
        HsRainStation count = this.getOne(new LambdaQueryWrapper<HsRainStation>().eq(HsRainStation::getCode, code));
        if (null != id) {
            if (null != count && !count.getId().equals(id)) {
                flag = true;
            }
        } else {
            if (null != count) {
                flag = true;
            }
        }
        return Result.success(flag);
    }

    @Override
    public Result judgeName(String name, Long id) {
        Boolean flag = false;
        // Same rule as judgeCode, applied to the name.
        HsRainStation count = this.getOne(new LambdaQueryWrapper<HsRainStation>().eq(HsRainStation::getName, name));
        if (null != id) {
            if (null != count && !count.getId().equals(id)) {
                flag = true;
            }
        } else {
            if (null != count) {
                flag = true;
            }
        }
        return Result.success(flag);
    }

    @Override
    public Result<RainDetailDTO> getDetailByCode(String code) {
        RainDetailDTO detailDTO = new RainDetailDTO();
        // An unknown code still succeeds, with an empty DTO.
        HsRainStation station = this.getOne(new LambdaQueryWrapper<HsRainStation>().eq(HsRainStation::getCode, code));
        if (null != station) {
            BeanUtils.copyProperties(station, detailDTO);
        }
        return Result.success(detailDTO);
    }



    /**
     * These keys are the attribute names written to the map feature. is_deleted is always "0", and
     * the order becomes text, so 9999 is sent as "9999".
     */
    private List<FieldDTO> getFieldDTOS(RainDetailDTO detailDTO) {
        List<FieldDTO> fieldDTOS = new ArrayList<>();
        fieldDTOS.add(new FieldDTO("StationCode",detailDTO.getCode()));
        fieldDTOS.add(new FieldDTO("Name",detailDTO.getName()));
        fieldDTOS.add(new FieldDTO("location",detailDTO.getLocation()));
        fieldDTOS.add(new FieldDTO("is_deleted","0"));
        fieldDTOS.add(new FieldDTO("order_field",detailDTO.getOrderField() + ""));
        return fieldDTOS;
    }
}

/*
 * Manages liquid-level stations: paged reads filtered by text, online state and type, detail
 * lookups by id or code, checks that a code, name or manhole code is not already taken, and Excel
 * export. Create, edit and delete build a GisPoint2D tagged with the WATER_LEVEL layer and pass it
 * to PointHelper, and the Result code of that call decides success; this class never writes the
 * station table directly. Detail lookups read the station, then follow its belongPointCode to the
 * matching HsPoint and copy that point's latest absolute and huang levels onto the returned DTO.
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
import com.valdanix.nbgwfx.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;
import com.valdanix.nbgwfx.helper.PointHelper;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 液位站 服务实现类
 * </p>
 *
 */
@Service
public class HsWaterLevelStationServiceImpl extends ServiceImpl<HsWaterLevelStationMapper, HsWaterLevelStation> implements HsWaterLevelStationService {

    @Resource
    private HsWaterLevelStationMapper hsWaterLevelStationMapper;
    /**
     * Used only for reading the latest level values of the point a station belongs to.
     */
    @Resource
    private HsPointService hsPointService;
    /**
     * Every add, update and delete in this class goes through this helper rather than through the
     * station table.
     */
    @Resource
    private PointHelper pointHelper;

    @Override
    public Result getAllByPage(Page page, String code,Boolean isOnline,Integer type) {
        LambdaQueryWrapper<HsWaterLevelStation> wrapper=new LambdaQueryWrapper<>();
        wrapper.orderByAsc(HsWaterLevelStation::getOrderField);
        if(StrUtil.isNotBlank(code)) {
            // Name and code form one OR group inside and(...), so the isOnline and type filters
            // apply to both matches. Example: code "L2" with type 1 gives (name LIKE %L2% OR code
            // LIKE %L2%) AND type = 1.
            wrapper.and(e-> e.like(HsWaterLevelStation::getName, code).or().like(HsWaterLevelStation::getCode, code));
        }
        if(null != isOnline){
            wrapper.eq(HsWaterLevelStation::getIsOnline,isOnline);
        }
        // A null type skips this filter; otherwise the type must match exactly.
        if(null != type){
            wrapper.eq(HsWaterLevelStation::getType,type);
        }
        IPage<HsWaterLevelStation> iPage= page(page, wrapper);
        return Result.success(iPage);
    }

    /**
     * Removes each station's point from the WATER_LEVEL layer by station id. An id with no station
     * is skipped. The loop stops at the first code 1, and earlier removals are not undone. An
     * empty list returns success.
     */
    @Override
    public Result deleteByIds(List<Long> ids) {
        for(Long id : ids){
            HsWaterLevelStation station = getById(id);
            if(null == station){
                continue;
            }
            GisPoint2D point = new GisPoint2D();
            point.setId(station.getId());
            point.setXuhao(LayerEnum.WATER_LEVEL.getXuhao());
            Result res = pointHelper.deletePoint(point);
            if(res.getCode() == Result.FAIL){
                return Result.fail("液位站删除失败");
            }
        }
        return Result.success("删除成功");
    }

    @Override
    @Transactional
    public Result addOrUpdate(WaterLevelDetailDTO detailDTO) {
        // A missing orderField becomes 9999, so the station sorts after any station with a smaller
        // value in getAllByPage. It is set before getFieldDTOS reads it.
        if(null == detailDTO.getOrderField()){
            detailDTO.setOrderField(9999);
        }
        //封装 Point 信息
        GisPoint2D gisPoint = new GisPoint2D();
        // X and Y arrive as text. A null value throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        gisPoint.setX(Double.parseDouble(detailDTO.getX()));
        gisPoint.setY(Double.parseDouble(detailDTO.getY()));
        gisPoint.setXuhao(LayerEnum.WATER_LEVEL.getXuhao());
        List<FieldDTO> fieldDTOS = getFieldDTOS(detailDTO);
        gisPoint.setFieldDTOS(fieldDTOS);
        // A null id means create. Otherwise the id is copied onto the point and PointHelper
        // updates the existing one. Success carries the built GisPoint2D.
        if(null == detailDTO.getId()){
            Result result = pointHelper.addPoint(gisPoint);
            if(result.getCode() == Result.FAIL){
                return Result.fail("新增液位站失败！");
            }
        }else if(null != detailDTO.getId()){
            gisPoint.setId(detailDTO.getId());
            Result result = pointHelper.updatePoint(gisPoint);
            if(result.getCode() == Result.FAIL){
                return Result.fail("修改液位站失败！");
            }
        }

        return Result.success(gisPoint);
    }



    @Override
    public Result getDetail(Long id) {
        WaterLevelDetailDTO detailDTO = new WaterLevelDetailDTO();
        HsWaterLevelStation station = getById(id);
        if(null != station){
            BeanUtils.copyProperties(station,detailDTO);
            //在 point 里面拿到液位信息
            HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, station.getBelongPointCode()));
            if(null != point){
                detailDTO.setAbsLevel(point.getLastAbsLevel());
                detailDTO.setHuangLevel(point.getLastHuangLevel());
            }
        }
        return Result.success(detailDTO);
    }

    @Override
    public Workbook exportWaterLevel(String code) {
        LambdaQueryWrapper<HsWaterLevelStation> wrapper = new LambdaQueryWrapper<>();
        // Newest stations come first. The text matches code or name, and every match is exported
        // without paging.
        wrapper.orderByDesc(HsWaterLevelStation::getCreateTime);
        if(StrUtil.isNotBlank(code)) {
            wrapper.like(HsWaterLevelStation::getCode, code).or().like(HsWaterLevelStation::getName, code);
        }
        List<HsWaterLevelStation> stations = list(wrapper);
        List<WaterLevelDetailDTO> detailDTOS = new ArrayList<>();
        stations.forEach(i->{
            WaterLevelDetailDTO dto = new WaterLevelDetailDTO();
            BeanUtils.copyProperties(i,dto);
            detailDTOS.add(dto);
        });
        ExportParams params = new ExportParams();
        Workbook workbook = ExcelExportUtil.exportExcel(params,WaterLevelDetailDTO.class,detailDTOS);
        return workbook;
    }

    @Override
    public Workbook exportWaterLevelTemplate() {
        String sheetName = "水位监测站模板";
        String title = "水位监测站模板";
        ExportParams exportParams = new ExportParams(title,sheetName);
        // Exporting an empty list produces a title row and a header row with no data rows, and the
        // same text serves as title and sheet name.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, WaterLevelDetailDTO.class, new ArrayList<>());
        return workbook;
    }

    @Override
    public Result judgeCode(String code, Long id) {
        Boolean flag = false;
        // The result is true when the code is already held by a different station. For example, if
        // "L01" is stored on id 3, id 3 gives false, id 8 gives true, a null id gives true, and an
        // unused code gives false. MyBatis-Plus getOne expects at most one matching row.
        HsWaterLevelStation count = getOne(new LambdaQueryWrapper<HsWaterLevelStation>()
                .eq(HsWaterLevelStation::getCode, code));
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
        // Same rule as judgeCode, applied to the station name.
        HsWaterLevelStation count = getOne(new LambdaQueryWrapper<HsWaterLevelStation>()
                .eq(HsWaterLevelStation::getName, name));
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
    public Result judgeManHole(String code, Long id) {
        Boolean flag = false;
        // Same rule as judgeCode, applied to belongPointCode, so under this check a manhole code
        // belongs to at most one level station.
        HsWaterLevelStation count = getOne(new LambdaQueryWrapper<HsWaterLevelStation>()
                .eq(HsWaterLevelStation::getBelongPointCode, code));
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
    public Result<WaterLevelDetailDTO> getDetailByCode(String code) {
        WaterLevelDetailDTO detailDTO = new WaterLevelDetailDTO();
        // Works like getDetail but looks up the exact station code. An unknown code gives an empty
        // DTO.
        HsWaterLevelStation station = getOne(new LambdaQueryWrapper<HsWaterLevelStation>()
                .eq(HsWaterLevelStation::getCode, code));
        if(null != station){
            BeanUtils.copyProperties(station,detailDTO);
            //在 point 里面拿到液位信息
            HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, station.getBelongPointCode()));
            if(null != point){
                detailDTO.setAbsLevel(point.getLastAbsLevel());
                detailDTO.setHuangLevel(point.getLastHuangLevel());
            }
        }
        return Result.success(detailDTO);
    }

    /**
     * Maps DTO values to the attribute names carried by the WATER_LEVEL point. Unlike the flow
     * mapping, it adds type and install_height and has no line code. is_deleted is always "0", and
     * order_field is the already-defaulted orderField as text.
     */
    private List<FieldDTO> getFieldDTOS(WaterLevelDetailDTO detailDTO) {
        List<FieldDTO> fieldDTOS = new ArrayList<>();
        fieldDTOS.add(new FieldDTO("StationCode",detailDTO.getCode()));
        fieldDTOS.add(new FieldDTO("Name",detailDTO.getName()));
        fieldDTOS.add(new FieldDTO("type",detailDTO.getType() + ""));
        fieldDTOS.add(new FieldDTO("belong_point_code",detailDTO.getBelongPointCode()));
        fieldDTOS.add(new FieldDTO("duty_people",detailDTO.getDutyPeople()==null?null:detailDTO.getDutyPeople()));
        fieldDTOS.add(new FieldDTO("phone",detailDTO.getPhone()==null?null:detailDTO.getPhone()));
        fieldDTOS.add(new FieldDTO("location",detailDTO.getLocation()));
        fieldDTOS.add(new FieldDTO("install_height",detailDTO.getInstallHeight()));
        fieldDTOS.add(new FieldDTO("is_deleted","0"));
        fieldDTOS.add(new FieldDTO("order_field",detailDTO.getOrderField() + ""));
        return fieldDTOS;
    }

}

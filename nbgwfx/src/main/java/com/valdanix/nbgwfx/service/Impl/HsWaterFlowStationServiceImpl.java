/*
 * Manages flow stations: paged and filtered reads, detail lookups, checks that a code, name,
 * manhole code or line code is not already taken, and Excel import and export. All reads use the
 * MyBatis-Plus base service over the station table. Create, edit and delete never write that table
 * in this class. Each builds a GisPoint2D tagged with the WATER_FLOW layer and passes it to
 * PointHelper, and the Result code of that call decides success. Import sends every sheet row
 * through addOrUpdate in order, so it shares that method's defaults, field mapping and failure
 * messages.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.helper.PointHelper;
import com.valdanix.nbgwfx.service.HsWaterFlowStationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 流量站 服务实现类
 * </p>
 *
 */
@Service
public class HsWaterFlowStationServiceImpl extends ServiceImpl<HsWaterFlowStationMapper, HsWaterFlowStation> implements HsWaterFlowStationService {

    @Resource
    private HsWaterFlowStationMapper hsWaterFlowStationMapper;
    /**
     * Every add, update and delete in this class goes through this helper rather than through the
     * station table.
     */
    @Resource
    private PointHelper pointHelper;

    @Override
    public Result getAllByPage(Page page, String code,Boolean isOnline) {
        LambdaQueryWrapper<HsWaterFlowStation> wrapper=new LambdaQueryWrapper<>();
        wrapper.orderByAsc(HsWaterFlowStation::getOrderField);
        if(StrUtil.isNotBlank(code)) {
            // Name and code are wrapped in and(...) so they form one OR group; the isOnline filter
            // then applies to both matches. Example: code "A1" with isOnline true gives (name LIKE
            // %A1% OR code LIKE %A1%) AND is_online = true, ordered by order_field ascending.
            wrapper.and(e->e.like(HsWaterFlowStation::getName, code).or().like(HsWaterFlowStation::getCode, code));
        }
        // A null isOnline applies no online filter, while false selects offline stations only.
        if(null != isOnline){
            wrapper.eq(HsWaterFlowStation::getIsOnline,isOnline);
        }
        // page() uses the Page's current and size to run a count and a limited select, and the
        // filled page is returned inside the Result.
        IPage<HsWaterFlowStation> iPage= page(page, wrapper);
        return Result.success(iPage);
    }

    @Override
    public Result deleteByIds(List<Long> ids) {
        // Each id is looked up only to confirm the station exists, and unknown ids are skipped.
        // The loop stops at the first failed PointHelper call, and points already removed in this
        // call stay removed. An empty list returns success.
        for(Long id : ids){
            HsWaterFlowStation station = getById(id);
            if(null == station){
                continue;
            }
            GisPoint2D point = new GisPoint2D();
            point.setId(station.getId());
            point.setXuhao(LayerEnum.WATER_FLOW.getXuhao());
            Result res = pointHelper.deletePoint(point);
            if(res.getCode()==Result.FAIL){
                return Result.fail("流量站删除失败");
            }
        }
        return Result.success("删除成功");
    }

    @Override
    public Result addOrUpdate(WaterFlowDetailDTO detailDTO) {
        // A missing orderField becomes 9999, so the station sorts after any station with a smaller
        // value in getAllByPage. It is set on the DTO before getFieldDTOS reads it.
        if(null == detailDTO.getOrderField()){
            detailDTO.setOrderField(9999);
        }
        //封装 Point 信息
        GisPoint2D gisPoint = new GisPoint2D();
        // X and Y arrive as text. A null value throws NullPointerException and non-numeric text
        // throws NumberFormatException, and neither is caught here, so during import such a row
        // stops the whole import.
        gisPoint.setX(Double.parseDouble(detailDTO.getX()));
        gisPoint.setY(Double.parseDouble(detailDTO.getY()));
        gisPoint.setXuhao(LayerEnum.WATER_FLOW.getXuhao());
        List<FieldDTO> fieldDTOS = getFieldDTOS(detailDTO);
        gisPoint.setFieldDTOS(fieldDTOS);
        // A null id means create. Otherwise the id is copied onto the point and PointHelper
        // updates the existing one. Success carries the built GisPoint2D, not a stored station.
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
        WaterFlowDetailDTO detailDTO = new WaterFlowDetailDTO();
        // An unknown id gives an empty DTO.
        HsWaterFlowStation station = getById(id);
        if(null != station){
            // copyProperties copies the entity's properties onto the DTO by matching name and
            // compatible type.
            BeanUtils.copyProperties(station,detailDTO);
        }
        return Result.success(detailDTO);
    }

    @Override
    public Result importWaterFlow( MultipartFile file) {
        // 模板：一行标题，一行表头，每行一个流量站
        ImportParams params = new ImportParams();
        params.setTitleRows(1);
        params.setHeadRows(1);
        List<WaterFlowDetailDTO> rows;
        try {
            // Any read or parse error is turned into EXCEL_IMPORT_FAIL.
            rows = ExcelImportUtil.importExcel(file.getInputStream(), WaterFlowDetailDTO.class, params);
        } catch (Exception e) {
            throw new UnifiedException(ExceptionEnum.EXCEL_IMPORT_FAIL);
        }
        // Rows with an id update and rows without one create. The first failing row's Result is
        // returned at once, and rows before it stay applied.
        for (WaterFlowDetailDTO row : rows) {
            Result result = addOrUpdate(row);
            if (result.getCode() == Result.FAIL) {
                return result;
            }
        }
        return Result.success(ExceptionEnum.EXCEL_IMPORT_SUCCESS);
    }

    @Override
    public Workbook exportWaterFlowTemplate() {
        String sheetName = "流量设备模板";
        String title = "流量设备模板";
        // Title and sheet name share one text. Exporting an empty list produces a title row and a
        // header row with no data rows.
        ExportParams exportParams = new ExportParams(title,sheetName);
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, WaterFlowDetailDTO.class, new ArrayList<>());
        return workbook;
    }

    @Override
    public Workbook exportWaterFlow(String code) {
        LambdaQueryWrapper<HsWaterFlowStation> wrapper = new LambdaQueryWrapper<>();
        // Newest stations come first. The text matches code or name, and every match is exported
        // without paging.
        wrapper.orderByDesc(HsWaterFlowStation::getCreateTime);
        if(StrUtil.isNotBlank(code)) {
            wrapper.like(HsWaterFlowStation::getCode, code).or().like(HsWaterFlowStation::getName, code);
        }
        List<HsWaterFlowStation> stations = list(wrapper);
        List<WaterFlowDetailDTO> detailDTOS = new ArrayList<>();
        stations.forEach(i->{
            WaterFlowDetailDTO dto = new WaterFlowDetailDTO();
            BeanUtils.copyProperties(i,dto);
            detailDTOS.add(dto);
        });
        ExportParams params = new ExportParams();
        Workbook workbook = ExcelExportUtil.exportExcel(params,WaterFlowDetailDTO.class,detailDTOS);
        return workbook;
    }

    @Override
    public Result judgeCode(String code, Long id) {
        Boolean flag = false;
        // The result is true when the code is already held by a different station. For example, if
        // "F01" is stored on id 5, id 5 gives false (the station's own code), id 7 gives true, a
        // null id (a new station) gives true, and an unused code gives false. MyBatis-Plus getOne
        // expects at most one matching row.
        HsWaterFlowStation count = getOne(new LambdaQueryWrapper<HsWaterFlowStation>()
                .eq(HsWaterFlowStation::getCode, code));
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
        HsWaterFlowStation count = getOne(new LambdaQueryWrapper<HsWaterFlowStation>()
                .eq(HsWaterFlowStation::getName, name));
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
        // belongs to at most one flow station.
        HsWaterFlowStation count = getOne(new LambdaQueryWrapper<HsWaterFlowStation>()
                .eq(HsWaterFlowStation::getBelongPointCode, code));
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
    public Result judgeLine(String code, Long id) {
        Boolean flag = false;
        // Same rule as judgeCode, applied to belongLineCode.
        HsWaterFlowStation count = getOne(new LambdaQueryWrapper<HsWaterFlowStation>()
                .eq(HsWaterFlowStation::getBelongLineCode, code));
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
    public Result<WaterFlowDetailDTO> getDetailByCode(String code) {
        WaterFlowDetailDTO detailDTO = new WaterFlowDetailDTO();
        // Finds the station by exact code and copies its properties onto a new DTO.
        HsWaterFlowStation station = getOne(new LambdaQueryWrapper<HsWaterFlowStation>()
                .eq(HsWaterFlowStation::getCode, code));
        BeanUtils.copyProperties(station,detailDTO);
        return Result.success(detailDTO);
    }



    /**
     * Maps DTO values to the attribute names carried by the WATER_FLOW point. is_deleted is always
     * sent as "0" on both add and update. orderField has already been defaulted by addOrUpdate, so
     * order_field is that number as text; for example, 9999 becomes "9999".
     */
    private List<FieldDTO> getFieldDTOS(WaterFlowDetailDTO detailDTO) {
        List<FieldDTO> fieldDTOS = new ArrayList<>();
        fieldDTOS.add(new FieldDTO("StationCode",detailDTO.getCode()));
        fieldDTOS.add(new FieldDTO("Name",detailDTO.getName()));
        fieldDTOS.add(new FieldDTO("belong_point_code",detailDTO.getBelongPointCode()));
        fieldDTOS.add(new FieldDTO("belong_line_code",detailDTO.getBelongLineCode()));
        fieldDTOS.add(new FieldDTO("duty_people",detailDTO.getDutyPeople()==null?null:detailDTO.getDutyPeople()));
        fieldDTOS.add(new FieldDTO("phone",detailDTO.getPhone()==null?null:detailDTO.getPhone()));
        fieldDTOS.add(new FieldDTO("location",detailDTO.getLocation()));
        fieldDTOS.add(new FieldDTO("is_deleted","0"));
        fieldDTOS.add(new FieldDTO("order_field",detailDTO.getOrderField() + ""));
        return fieldDTOS;
    }
}

/*
 * Manages pipe points: reads and filters come from the HsPoint table through the MyBatis-Plus base
 * service, while create, update and delete are sent as GisPoint2D requests to PointHelper on the
 * GUAN_POINT layer. updatePointCode is called only after the GIS delete succeeds, and stations are
 * detached by the point's code. updatePoint moves linked water-level and water-flow stations and
 * redraws every line whose start or end code matches the point. It reads the other end of each
 * line through the injected HsPointService. Excel export and the import template are built from
 * HsPointDetailDTO, and import rows go to ExcelListener.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.HsPointDetailDTO;
import com.valdanix.nbgwfx.api.dto.request.PointExcelDetailDTO;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisLine2D;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterLevelStationMapper;
import com.valdanix.nbgwfx.helper.LineHelper;
import com.valdanix.nbgwfx.helper.PointHelper;
import com.valdanix.nbgwfx.service.HsLineService;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;
import com.valdanix.nbgwfx.util.ExcelListener;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class HsPointServiceImpl extends ServiceImpl<HsPointMapper, HsPoint> implements HsPointService {
    private static final Logger log = LoggerFactory.getLogger(HsPointServiceImpl.class);
    @Resource
    private HsWaterLevelStationMapper hsWaterLevelStationMapper;
    @Resource
    private HsWaterFlowStationMapper hsWaterFlowStationMapper;
    @Resource
    private HsLineService hsLineService;
    /**
     * The service's own interface, injected here; updatePoint calls detailByCode through it to
     * fetch the far end of each connected line.
     */
    @Resource
    private HsPointService hsPointService;
    @Resource
    private PointHelper pointHelper;
    @Resource
    private LineHelper lineHelper;
    @Resource
    private HsWaterLevelStationService hsWaterLevelStationService;

    /**
     * 查询管点详情
     *
     * @param id
     * @return
     */
    @Override
    public Result detail(Long id) {
        HsPoint point = this.getById(id);
        HsPointDetailDTO detailDTO = new HsPointDetailDTO();
        // A missing id still returns success, with an all-empty DTO, so callers must inspect the
        // fields rather than the result code.
        if (null != point) {
            BeanUtils.copyProperties(point, detailDTO);
        }
        return Result.success(detailDTO);
    }

    /**
     * 批量删除管点
     *
     * @param ids
     * @return
     */
    @Override
    public Result deleteByIds(List<Long> ids) {
        // An empty list succeeds without doing anything. An id with no point is skipped. The loop
        // stops at the first GIS delete failure, so points deleted before it stay deleted even
        // though the call reports failure.
        for (Long id : ids) {
            HsPoint point = this.getById(id);
            if (null == point) {
                continue;
            }
            // The delete request carries only the layer number and id. No row is removed through
            // this service's own remove methods; pointHelper.deletePoint is the only removal step.
            GisPoint2D gisPoint = new GisPoint2D();
            gisPoint.setXuhao(LayerEnum.GUAN_POINT.getXuhao());
            gisPoint.setId(point.getId());
            Result res = pointHelper.deletePoint(gisPoint);
            if (res.getCode() == Result.FAIL) {
                return Result.fail("删除管点信息失败");
            }
            //设置子站断开管点
            hsWaterLevelStationMapper.updatePointCode(point.getCode());
            hsWaterFlowStationMapper.updatePointCode(point.getCode());
        }
        return Result.success("管点删除成功");
    }

    /**
     * 条件查询管点
     *
     * @param page    分页
     * @param type    选中某种管线类型
     * @param content 根据内容查询管点
     * @return
     */
    @Override
    public Result getAllByPage(Page page, String type, String content) {
        // Newest first. type must match netType exactly, and content is a substring match on road
        // name, code or appendant, grouped by and(...) so the ORs stay inside the type filter.
        // Example: type "WS", content "A1" gives netType = 'WS' AND (road LIKE '%A1%' OR code LIKE
        // '%A1%' OR appendant LIKE '%A1%').
        LambdaQueryWrapper<HsPoint> wrapper = new LambdaQueryWrapper<>();
        wrapper.orderByDesc(HsPoint::getCreateTime);
        if (StrUtil.isNotBlank(type)) {
            wrapper.eq(HsPoint::getNetType, type);
        }
        if (StrUtil.isNotBlank(content)) {
            wrapper.and(e -> e.like(HsPoint::getRoadName, content).or().like(HsPoint::getCode, content).or()
                    .like(HsPoint::getAppendant, content));
        }
        IPage<HsPoint> pointIPage = this.page(page, wrapper);
        return Result.success(pointIPage);
    }

    /**
     * 导出管点数据 -- 条件
     *
     * @param type
     * @param content
     * @return
     */
    @Override
    public Workbook exportPoint(String type, String content) {
        // Uses the same filter as getAllByPage but without paging, so every matching row is loaded
        // and copied into a DTO before the workbook is built.
        List<HsPointDetailDTO> detailDTOS = new ArrayList<>();
        LambdaQueryWrapper<HsPoint> wrapper = new LambdaQueryWrapper<>();
        wrapper.orderByDesc(HsPoint::getCreateTime);
        if (StrUtil.isNotBlank(type)) {
            wrapper.eq(HsPoint::getNetType, type);
        }
        if (StrUtil.isNotBlank(content)) {
            wrapper.and(e -> e.like(HsPoint::getRoadName, content).or().like(HsPoint::getCode, content).or().like(HsPoint::getAppendant, content));
        }
        List<HsPoint> points = this.list(wrapper);
        for (int i = 0; i < points.size(); i++) {
            HsPoint point = points.get(i);
            HsPointDetailDTO dto = new HsPointDetailDTO();
            BeanUtils.copyProperties(point, dto);
            detailDTOS.add(dto);
        }
        // ExportParams with no title or sheet name, so easypoi's defaults apply.
        ExportParams params = new ExportParams();
        Workbook workbook = ExcelExportUtil.exportExcel(params, HsPointDetailDTO.class, detailDTOS);
        return workbook;
    }

    /**
     * 导出管点模板
     *
     * @return
     */
    @Override
    public Workbook exportPointTemplate() {
        String sheetName = "管点导入模板";
        String title = "管点导入模板";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // The data list is empty, so the sheet holds only the title and the column headers that
        // HsPointDetailDTO declares.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, HsPointDetailDTO.class, new ArrayList<HsPointDetailDTO>());
        return workbook;
    }

    /**
     * 根据编码查询管点
     *
     * @param code
     * @return
     */
    @Override
    public Result detailByCode(String code) {
        // MyBatis-Plus getOne throws by default when more than one row matches, so this lookup and
        // judgeCode both rely on codes being unique.
        HsPoint point = this.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, code));
        HsPointDetailDTO detailDTO = new HsPointDetailDTO();
        if (null != point) {
            BeanUtils.copyProperties(point, detailDTO);
        }
        return Result.success(detailDTO);
    }

    /**
     * 管点编码校验
     *
     * @param code
     * @param id
     * @return
     */
    @Override
    public Result judgeCode(String code, Long id) {
        // The result is true when the code is already used by a different point. Example: code
        // "P1" stored on id 5 gives false for (P1, 5), which is editing itself, true for (P1, 6),
        // and true for (P1, null), a new point.
        Boolean flag = false;
        HsPoint count = this.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, code));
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

    /**
     * 新建管点
     *
     * @param detailDTO
     * @return
     */
    @Override
    public Result addPoint(HsPointDetailDTO detailDTO) {
        // x, y and z are strings; a null or non-numeric value throws from parseDouble before any
        // GIS call. When detailDTO has no id, getFieldDTOS adds the create-only fields. On success
        // the response is the request object built here, not a stored row.
        GisPoint2D gisPoint = new GisPoint2D();
        gisPoint.setX(Double.parseDouble(detailDTO.getX()));
        gisPoint.setY(Double.parseDouble(detailDTO.getY()));
        gisPoint.setZ(Double.parseDouble(detailDTO.getZ()));
        gisPoint.setXuhao(LayerEnum.GUAN_POINT.getXuhao());
        List<FieldDTO> fieldDTOS = getFieldDTOS(detailDTO);
        gisPoint.setFieldDTOS(fieldDTOS);
        Result result = pointHelper.addPoint(gisPoint);
        if (result.getCode() == Result.FAIL) {
            return Result.fail("新增管点失败！");
        }
        return Result.success(gisPoint);
    }

    /**
     * 管点修改
     *
     * @param detailDTO
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result updatePoint(HsPointDetailDTO detailDTO) {
        // One GisLine2D is reused for every line in the loop. Each pass that reaches updateLine
        // has just set its point list, layer and id, so no values carry over.
        GisPoint2D gisPoint = new GisPoint2D();
        GisLine2D gisLine2D = new GisLine2D();
        // Stations and lines are linked under the code stored before this update.
        HsPoint original = this.getById(detailDTO.getId());
        // With no stored row, the incoming code is used to find linked stations and lines.
        String code = null == original ? detailDTO.getCode() : original.getCode();
        String y = detailDTO.getY();
        String x = detailDTO.getX();
        gisPoint.setId(detailDTO.getId());
        gisPoint.setX(Double.parseDouble(x));
        gisPoint.setY(Double.parseDouble(y));
        gisPoint.setZ(Double.parseDouble(detailDTO.getZ()));
        gisPoint.setXuhao(LayerEnum.GUAN_POINT.getXuhao());
        List<FieldDTO> fieldDTOS = getFieldDTOS(detailDTO);
        gisPoint.setFieldDTOS(fieldDTOS);
        // Failures throw UnifiedException instead of returning a fail Result, so the method ends
        // with an exception and rollbackFor = Exception triggers a transaction rollback. Steps
        // already sent to the GIS helpers run in order: point, level station, flow station, lines.
        Result result = pointHelper.updatePoint(gisPoint);
        if (result.getCode() == Result.FAIL) {
            throw new UnifiedException("修改管点失败！");
        }
        //修改液位站信息
        HsWaterLevelStation hsWaterLevelStation = hsWaterLevelStationMapper.selectOne(new LambdaQueryWrapper<HsWaterLevelStation>().eq(HsWaterLevelStation::getBelongPointCode, code).eq(HsWaterLevelStation::getDeleted, 0));
        if (null != hsWaterLevelStation) {
            GisPoint2D levelPoint = new GisPoint2D();
            levelPoint.setId(hsWaterLevelStation.getId());
            levelPoint.setX(Double.parseDouble(x));
            levelPoint.setY(Double.parseDouble(y));
            levelPoint.setXuhao(LayerEnum.WATER_LEVEL.getXuhao());
            Result result1 = pointHelper.updatePoint(levelPoint);
            if (result1.getCode() == Result.FAIL) {
                throw new UnifiedException("液位站点位修改失败！");
            }
        }
        //修改流量站信息
        HsWaterFlowStation hsWaterFlowStation = hsWaterFlowStationMapper.selectOne(new LambdaQueryWrapper<HsWaterFlowStation>().eq(HsWaterFlowStation::getBelongPointCode, code).eq(HsWaterFlowStation::getDeleted, 0));
        if (null != hsWaterFlowStation) {
            GisPoint2D flowPoint = new GisPoint2D();
            flowPoint.setId(hsWaterFlowStation.getId());
            flowPoint.setX(Double.parseDouble(x));
            flowPoint.setY(Double.parseDouble(y));
            flowPoint.setXuhao(LayerEnum.WATER_FLOW.getXuhao());
            Result result1 = pointHelper.updatePoint(flowPoint);
            if (result1.getCode() == Result.FAIL) {
                throw new UnifiedException("流量站点位修改失败！");
            }
        }
        //修改管线信息
        List<HsLine> list = hsLineService.list(new LambdaQueryWrapper<HsLine>().eq(HsLine::getStartPoint, code).or().eq(HsLine::getEndPoint, code));
        if (null != list) {
            for (int j = 0; j < list.size(); j++) {
                HsLine hsLine = list.get(j);
                // If both ends equal the code, the second block rebuilds the list and overwrites
                // this one.
                if (hsLine.getStartPoint().equals(code)) {
                    List<GisPoint2D> gisPoints = new ArrayList<>();
                    GisPoint2D start = new GisPoint2D();
                    //起点
                    start.setX(Double.parseDouble(x));
                    start.setY(Double.parseDouble(y));
                    gisPoints.add(start);
                    GisPoint2D end = new GisPoint2D();
                    // detailByCode never returns null data here; an unknown code gives an empty
                    // DTO whose blank X triggers the skip below.
                    HsPointDetailDTO detail = (HsPointDetailDTO) hsPointService.detailByCode(hsLine.getEndPoint()).getData();
                    // The other end has no point or no coordinates: the line keeps its geometry.
                    if (StrUtil.isBlank(detail.getX())) {
                        continue;
                    }
                    //终点
                    end.setX(Double.parseDouble(detail.getX()));
                    end.setY(Double.parseDouble(detail.getY()));
                    gisPoints.add(end);
                    gisLine2D.setPointList(gisPoints);
                }
                if (hsLine.getEndPoint().equals(code)) {
                    List<GisPoint2D> gisPoints = new ArrayList<>();
                    GisPoint2D start = new GisPoint2D();
                    HsPointDetailDTO detail = (HsPointDetailDTO) hsPointService.detailByCode(hsLine.getStartPoint()).getData();
                    if (StrUtil.isBlank(detail.getX())) {
                        continue;
                    }
                    //起点
                    start.setX(Double.parseDouble(detail.getX()));
                    start.setY(Double.parseDouble(detail.getY()));
                    gisPoints.add(start);
                    GisPoint2D end = new GisPoint2D();
                    //终点
                    end.setX(Double.parseDouble(x));
                    end.setY(Double.parseDouble(y));
                    gisPoints.add(end);
                    gisLine2D.setPointList(gisPoints);
                }
                gisLine2D.setXuhao(LayerEnum.GUAN_LINE.getXuhao());
                // Math.toIntExact throws ArithmeticException for a line id outside int range,
                // which aborts the update and triggers the rollback.
                gisLine2D.setId(Math.toIntExact(hsLine.getId()));
                Result lineRes = lineHelper.updateLine(gisLine2D);
                if (lineRes.getCode() == Result.FAIL) {
                    throw new UnifiedException("管线信息修改失败");
                }
            }
        }
        return Result.success("管点修改成功");
    }

    /**
     * 导入管点
     *
     * @param file
     */
    @Override
    public void importPoint(MultipartFile file) throws IOException {
        // Reads the first sheet into PointExcelDetailDTO rows handed to a new ExcelListener; this
        // method itself only starts the read and returns nothing.
        EasyExcel.read(file.getInputStream(), PointExcelDetailDTO.class, new ExcelListener()).sheet().doRead();
    }

    /**
     * 构建超图管点字段
     *
     * @param detailDTO
     * @return
     */
    private List<FieldDTO> getFieldDTOS(HsPointDetailDTO detailDTO) {
        // Builds the attribute list sent to the GIS layer, keyed by the layer's field names as
        // written. Color is fixed, SurfHigh takes the z string, and is_deleted is sent as "0" on
        // both create and update. Dates are formatted with the pattern yyyy-MM-dd HH:mm:ss.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<FieldDTO> fieldDTOS = new ArrayList<>();
        fieldDTOS.add(new FieldDTO("Color", "#CC6600"));
        fieldDTOS.add(new FieldDTO("Code", detailDTO.getCode()));
        fieldDTOS.add(new FieldDTO("NetType", detailDTO.getNetType()));
        fieldDTOS.add(new FieldDTO("Appdant", detailDTO.getAppendant()));
        fieldDTOS.add(new FieldDTO("PointType", detailDTO.getPointType()));
        fieldDTOS.add(new FieldDTO("Feature", detailDTO.getFeature()));
        fieldDTOS.add(new FieldDTO("SurfHigh", detailDTO.getZ()));
        fieldDTOS.add(new FieldDTO("WellDeep", detailDTO.getWellDeep()));
        fieldDTOS.add(new FieldDTO("WellType", detailDTO.getWellType()));
        fieldDTOS.add(new FieldDTO("WellScale", detailDTO.getWellScale()));
        fieldDTOS.add(new FieldDTO("WellMateri", detailDTO.getWellTexture()));
        fieldDTOS.add(new FieldDTO("Road", detailDTO.getRoadName()));
        // An empty date is sent as null.
        fieldDTOS.add(new FieldDTO("OverTime", detailDTO.getCompletedDate() == null ? null : df.format(detailDTO.getCompletedDate())));
        fieldDTOS.add(new FieldDTO("CheckTime", detailDTO.getDetectDate() == null ? null : df.format(detailDTO.getDetectDate())));
        fieldDTOS.add(new FieldDTO("Remark", detailDTO.getRemark()));
        fieldDTOS.add(new FieldDTO("is_deleted", "0"));
        fieldDTOS.add(new FieldDTO("ownership_unit", detailDTO.getOwnershipUnit()));
        // The alarm and check flags start at "0" and create_time is stamped on create only; an
        // update keeps the stored values.
        if (null == detailDTO.getId()) {
            fieldDTOS.add(new FieldDTO("is_open_alarm", "0"));
            fieldDTOS.add(new FieldDTO("create_time", df.format(LocalDateTime.now())));
            fieldDTOS.add(new FieldDTO("IsCheck", "0"));
        }
        return fieldDTOS;
    }
}

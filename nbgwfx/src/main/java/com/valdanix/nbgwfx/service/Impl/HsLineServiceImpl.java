/*
 * Manages pipe-line records held as GIS lines. Adding or updating builds a two-point geometry from
 * the stored start and end point coordinates plus a list of attribute fields and hands it to
 * LineHelper, then queues a fixed run of pipe analyses on a shared static pool. Reads go through
 * the inherited MyBatis-Plus methods: lookups by id or code copy the entity into a DTO and attach
 * coordinate strings taken from the point table, while the paged query and the Excel export build
 * nearly the same filtered, newest-first query. Deletion removes each line through LineHelper
 * before updating the water-flow station rows by line code.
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
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.LineDetailDTO;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisLine2D;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.mapper.HsLineMapper;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.dao.mapper.HsWaterFlowStationMapper;
import com.valdanix.nbgwfx.helper.LineHelper;
import com.valdanix.nbgwfx.service.HsLineService;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.PipeAnalyzeService;
import com.valdanix.nbgwfx.util.DoubleUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class HsLineServiceImpl extends ServiceImpl<HsLineMapper, HsLine> implements HsLineService {

    private static final Logger log = LoggerFactory.getLogger(HsLineServiceImpl.class);

    @Resource
    private HsPointService hsPointService;
    @Resource
    private HsPointMapper hsPointMapper;
    @Resource
    private HsLineMapper hsLineMapper;
    @Resource
    private HsLineService hsLineService;
    @Resource
    private LineHelper lineHelper;
    @Resource
    private HsWaterFlowStationMapper hsWaterFlowStationMapper;
    @Resource
    private RedisTemplate<String, Object> redisTemplate;
    @Resource
    private PipeAnalyzeService pipeAnalyzeService;
    /**
     * Runs at most 10 threads with 5 queued tasks. A 16th pending task runs on the calling thread,
     * so the analyses still run once the line is written.
     */
    private static Executor executor = new ThreadPoolExecutor(5, 10, 0, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(5), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Both point codes must be set for any GIS write; if either is missing, nothing is sent, the
     * analyses are still queued and the empty GisLine2D is returned as success. Each point must
     * exist and have a non-blank X, or the call fails before anything is sent. A null id means
     * add, any other id means update.
     */
    @Override
    public Result addOrUpdate(HsLineDetailDTO detailDTO) {
        GisLine2D gisLine = new GisLine2D();
        if (null != detailDTO.getStartPoint() && null != detailDTO.getEndPoint()) {
            //验证一下起点和终点有没有坐标
            HsPoint start = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, detailDTO.getStartPoint()));
            if (null == start || (null != start && StrUtil.isBlank(start.getX()))) {
                return Result.fail("起点没有地理信息");
            }
            HsPoint end = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, detailDTO.getEndPoint()));
            if (null == end || (null != end && StrUtil.isBlank(end.getX()))) {
                return Result.fail("终点没有地理信息");
            }
            // Uses the same GUAN_LINE layer number that deleteByIds sets, so lines added here are
            // deleted from the same layer.
            gisLine.setXuhao(LayerEnum.GUAN_LINE.getXuhao());
            // Start is added before end, so the geometry runs from the start point to the end
            // point; the coordinate strings are parsed as doubles, e.g. "120.1" becomes 120.1, and
            // a non-numeric value throws NumberFormatException.
            List<GisPoint2D> gisPoints = new ArrayList<>();
            GisPoint2D one = new GisPoint2D();
            one.setX(Double.parseDouble(start.getX()));
            one.setY(Double.parseDouble(start.getY()));
            gisPoints.add(one);
            GisPoint2D two = new GisPoint2D();
            two.setX(Double.parseDouble(end.getX()));
            two.setY(Double.parseDouble(end.getY()));
            gisPoints.add(two);
            gisLine.setPointList(gisPoints);
            List<FieldDTO> fieldDTOS = getFieldDTOS(detailDTO);
            gisLine.setFieldDTOS(fieldDTOS);
            if (null == detailDTO.getId()) {
                Result result = lineHelper.addLine(gisLine);
                // A LineHelper failure returns here, before the analyses below are queued.
                if (result.getCode() == Result.FAIL) {
                    return Result.fail("管线新增失败！");
                }
            } else if (null != detailDTO.getId()) {
                // The entity id is a Long but the GIS id is an int; Math.toIntExact throws
                // ArithmeticException for an id outside the int range instead of wrapping it.
                gisLine.setId(Math.toIntExact(detailDTO.getId()));
                Result result = lineHelper.updateLine(gisLine);
                if (result.getCode() == Result.FAIL) {
                    return Result.fail("管线修改失败！");
                }
            }
        }
        // The analyses run on the pool in this fixed order and the response does not wait for
        // them, unless the pool is full and the task runs here.
        executor.execute(() -> {
            pipeAnalyzeService.errorDirection();
            pipeAnalyzeService.inverseSlope();
            pipeAnalyzeService.beheaded();
            pipeAnalyzeService.notAll();
            pipeAnalyzeService.largeToSmall();

        });

        // Returns the geometry sent to LineHelper, with its points and fields, not a stored
        // entity; on update it also carries the id set above.
        return Result.success(gisLine);
    }

    /**
     * The coordinate strings are "x,y" from the point rows, e.g. X "120.1" and Y "30.2" give
     * "120.1,30.2". A missing point leaves the field unset. An unknown id gives an empty DTO, as
     * detailByCode does.
     */
    @Override
    public Result detail(Long id) {
        HsLine line = getById(id);

        HsLineDetailDTO detailDTO = new HsLineDetailDTO();
        if (null == line) {
            return Result.success(detailDTO);
        }
        // copyProperties copies only properties whose names and types match on both classes;
        // startxy and endxy are filled in below.
        BeanUtils.copyProperties(line, detailDTO);

        // The length goes through DoubleUtils.fixStringNumber with 2 only when it is not blank, so
        // a blank length stays as copied.
        if (StrUtil.isNotBlank(detailDTO.getLineLength())) {
            detailDTO.setLineLength(DoubleUtils.fixStringNumber(detailDTO.getLineLength(), 2));
        }
        if (StrUtil.isNotBlank(line.getStartPoint())) {
            HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getStartPoint()));
            if (null != point) {
                detailDTO.setStartxy(point.getX() + "," + point.getY());
            }
        }
        if (StrUtil.isNotBlank(line.getEndPoint())) {
            HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getEndPoint()));
            if (null != point) {
                detailDTO.setEndxy(point.getX() + "," + point.getY());
            }
        }
        return Result.success(detailDTO);
    }

    /**
     * Deletes one by one and stops at the first GIS failure. Lines handled before it stay deleted
     * and their station rows stay updated. An id with no line is skipped. An empty list returns
     * success.
     */
    @Override
    public Result deleteByIds(List<Long> ids) {
        HsLine line = null;
        // Each id is looked up first so the line's code is at hand for the station update.
        for (Long id : ids) {
            line = getById(id);
            if (null == line) {
                continue;
            }
            //删除管线
            GisLine2D gisLine = new GisLine2D();
            gisLine.setXuhao(LayerEnum.GUAN_LINE.getXuhao());
            gisLine.setId(Math.toIntExact(line.getId()));
            // The deletion geometry carries only the layer number and the id.
            Result res = lineHelper.deleteLine(gisLine);
            if (res.getCode() == Result.FAIL) {
                return Result.fail("删除管线信息失败");
            }
            //更新水量采集表
            hsWaterFlowStationMapper.updateLineCode(line.getCode());
        }
        return Result.success("管线删除成功");
    }


    @Override
    public Result getAllByPage(Page page, String type, String lineType, String texture, String content, String ds,String deepWay) {
        LambdaQueryWrapper<HsLine> wrapper = new LambdaQueryWrapper<>();
        // Newest first; each non-blank filter below is ANDed onto the query.
        wrapper.orderByDesc(HsLine::getCreateTime);
        if (StrUtil.isNotBlank(type)) {
            wrapper.eq(HsLine::getNetType, type);
        }
        if (StrUtil.isNotBlank(lineType)) {
            wrapper.eq(HsLine::getLineType, lineType);
        }
        if (StrUtil.isNotBlank(texture)) {
            wrapper.eq(HsLine::getLineTexture, texture);
        }
        if (StrUtil.isNotBlank(content)) {
            // The four LIKE matches sit inside and(...) so their ORs stay in one bracket and
            // cannot bypass the net type, line type and texture filters.
            wrapper.and(query -> query.like(HsLine::getCode, content).
                    or().like(HsLine::getStartPoint, content).or().like(HsLine::getEndPoint, content).or().like(HsLine::getRoadName, content));
        }
        // "1000" acts as an open upper bucket and matches every DS at or above it (DS is text, so
        // compared as a number). Any other value must match exactly.
        if (StrUtil.isNotBlank(ds)){
            if (ds.equals("1000")){
                // For example, a stored DS of "1200" matches and "800" does not; the {0}
                // placeholder binds ds as a parameter, not as SQL text.
                wrapper.apply("CAST(DS AS DECIMAL(18, 6)) >= {0}", ds);
            }else {
                wrapper.eq(HsLine::getDs,ds);
            }
        }
        if (StrUtil.isNotBlank(deepWay)){
            // The deepWay parameter is matched against the line's layWay column.
            wrapper.eq(HsLine::getLayWay,deepWay);
        }
        // The Page passes in the current page and size and comes back holding that page's records
        // and the total count.
        IPage<HsLine> lineIPage = page(page, wrapper);
        return Result.success(lineIPage);
    }

    /**
     * Uses the same filters and order as getAllByPage but without the DS and lay-way filters and
     * without paging, so every matching line is exported.
     */
    @Override
    public Workbook exportLine(String type, String lineType, String texture, String content) {
        List<HsLineDetailDTO> detailDTOS = new ArrayList<>();
        LambdaQueryWrapper<HsLine> wrapper = new LambdaQueryWrapper<>();
        wrapper.orderByDesc(HsLine::getCreateTime);
        if (StrUtil.isNotBlank(type)) {
            wrapper.eq(HsLine::getNetType, type);
        }
        if (StrUtil.isNotBlank(lineType)) {
            wrapper.eq(HsLine::getLineType, lineType);
        }
        if (StrUtil.isNotBlank(texture)) {
            wrapper.eq(HsLine::getLineTexture, texture);
        }
        if (StrUtil.isNotBlank(content)) {
            wrapper.and(query -> query.like(HsLine::getCode, content).
                    or().like(HsLine::getStartPoint, content).or().like(HsLine::getEndPoint, content).or().like(HsLine::getRoadName, content));
        }
        List<HsLine> lines = list(wrapper);
        for (HsLine line : lines) {
            HsLineDetailDTO dto = new HsLineDetailDTO();
            BeanUtils.copyProperties(line, dto);
            // Direction ids 0, 1 and 2 map to start-to-end, end-to-start and two-way names; a null
            // or any other id gets no name from this loop.
            if (null != dto.getDirectionId()) {
                if (dto.getDirectionId() == 0) {
                    dto.setDirectionName("起点到终点");
                } else if (dto.getDirectionId() == 1) {
                    dto.setDirectionName("终点到起点");
                } else if (dto.getDirectionId() == 2) {
                    dto.setDirectionName("双向流动");
                }
            }
            detailDTOS.add(dto);
        }
        ExportParams params = new ExportParams();
        // ExcelExportUtil takes the columns from HsLineDetailDTO and fills one row per DTO; the
        // default ExportParams set no title.
        Workbook workbook = ExcelExportUtil.exportExcel(params, HsLineDetailDTO.class, detailDTOS);
        return workbook;
    }

    @Override
    public Workbook exportLineTemplate() {
        String sheetName = "管线导入模板";
        String title = "管线导入模板";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // An empty data list gives a sheet with the title and column headers and no data rows.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, HsLineDetailDTO.class, new ArrayList<>());
        return workbook;
    }

    /**
     * MyBatis-Plus getOne throws when more than one row matches, so each code is expected to
     * belong to at most one line. Here the length is fixed after the coordinates are set, the
     * reverse of detail, which does not change the result.
     */
    @Override
    public Result<HsLineDetailDTO> detailByCode(String code) {
        HsLine line = getOne(new LambdaQueryWrapper<HsLine>().eq(HsLine::getCode, code));
        HsLineDetailDTO detailDTO = new HsLineDetailDTO();
        if (null != line) {
            BeanUtils.copyProperties(line, detailDTO);
            if (StrUtil.isNotBlank(line.getStartPoint())) {
                HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getStartPoint()));
                if (null != point) {
                    detailDTO.setStartxy(point.getX() + "," + point.getY());
                }
            }
            if (StrUtil.isNotBlank(line.getEndPoint())) {
                HsPoint point = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getEndPoint()));
                if (null != point) {
                    detailDTO.setEndxy(point.getX() + "," + point.getY());
                }
            }
            if (StrUtil.isNotBlank(detailDTO.getLineLength())) {
                detailDTO.setLineLength(DoubleUtils.fixStringNumber(detailDTO.getLineLength(), 2));
            }
        }
        return Result.success(detailDTO);
    }

    /**
     * Returns true when the code is held by another line. The line being edited does not count: if
     * code "A1" belongs to id 5, then judgeCode("A1", 5) gives false, judgeCode("A1", 7) gives
     * true and judgeCode("A1", null) gives true.
     */
    @Override
    public Result judgeCode(String code, Long id) {
        Boolean flag = false;
        HsLine count = getOne(new LambdaQueryWrapper<HsLine>()
                .eq(HsLine::getCode, code));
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
     * Unlike detailByCode, an unknown code returns a failure. The coordinates are set only as a
     * pair: if either point is missing, both stay unset.
     */
    @Override
    public Result<LineDetailDTO> detailByCodeNew(String code) {
        LineDetailDTO res = new LineDetailDTO();
        HsLine line = getOne(new LambdaQueryWrapper<HsLine>().eq(HsLine::getCode, code));
        if (null == line) {
            return Result.fail("管段不存在");
        }
        BeanUtils.copyProperties(line, res);
        if (StrUtil.isNotBlank(res.getLineLength())) {
            res.setLineLength(DoubleUtils.fixStringNumber(res.getLineLength(), 2));
        }
        HsPoint start = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getStartPoint()));
        HsPoint end = hsPointService.getOne(new LambdaQueryWrapper<HsPoint>().eq(HsPoint::getCode, line.getEndPoint()));
        if (null != start && null != end) {
            String sta = start.getX() + "," + start.getY();
            String en = end.getX() + "," + end.getY();
            res.setStartLonLat(sta);
            res.setEndLonLat(en);
        }
        return Result.success(res);
    }

    /**
     * The keys are the GIS field names sent with the line. An empty completed or detect date is
     * sent as null.
     */
    private List<FieldDTO> getFieldDTOS(HsLineDetailDTO detailDTO) {
        // Dates are sent as year-month-day and a 24-hour hour:minute:second.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<FieldDTO> fieldDTOS = new ArrayList<>();
        fieldDTOS.add(new FieldDTO("Code", detailDTO.getCode()));
        fieldDTOS.add(new FieldDTO("StartCode", detailDTO.getStartPoint()));
        fieldDTOS.add(new FieldDTO("EndCode", detailDTO.getEndPoint()));
        fieldDTOS.add(new FieldDTO("NetType", detailDTO.getNetType()));
        //流向
        fieldDTOS.add(new FieldDTO("Direction", detailDTO.getDirectionId() == null ? null : (detailDTO.getDirectionId() + "")));
        // Scale and SymbolCode are fixed at "1" for every line.
        fieldDTOS.add(new FieldDTO("Scale", "1"));
        fieldDTOS.add(new FieldDTO("SymbolCode", "1"));
        //起点埋深
        fieldDTOS.add(new FieldDTO("StartDeep", detailDTO.getStartDeep()));
        //终点埋深
        fieldDTOS.add(new FieldDTO("EndDeep", detailDTO.getEndDeep()));
        //起点高程
        fieldDTOS.add(new FieldDTO("StartHigh", detailDTO.getStartZ()));
        //终点高程
        fieldDTOS.add(new FieldDTO("EndHigh", detailDTO.getEndZ()));
        //道路名称
        fieldDTOS.add(new FieldDTO("Road", detailDTO.getRoadName()));
        fieldDTOS.add(new FieldDTO("Remark", detailDTO.getRemark()));
        //管线长度
        fieldDTOS.add(new FieldDTO("Length", detailDTO.getLineLength()));
        //管材
        fieldDTOS.add(new FieldDTO("Material", detailDTO.getLineTexture()));
        // is_deleted is sent as "0" on every add and update, so an update also marks the line as
        // not deleted.
        fieldDTOS.add(new FieldDTO("is_deleted", "0"));
        //埋设方式
        fieldDTOS.add(new FieldDTO("lay_way", detailDTO.getLayWay()));
        fieldDTOS.add(new FieldDTO("OverTime", detailDTO.getCompletedDate() == null ? null : df.format(detailDTO.getCompletedDate())));
        fieldDTOS.add(new FieldDTO("CheckTime", detailDTO.getDetectDate() == null ? null : df.format(detailDTO.getDetectDate())));
        //直径
        fieldDTOS.add(new FieldDTO("DS", detailDTO.getDs()));
        // Stamped with the current time on add only; an update keeps the original creation time.
        if (null == detailDTO.getId()) {
            fieldDTOS.add(new FieldDTO("create_time", df.format(LocalDateTime.now())));
        }


        return fieldDTOS;
    }
}

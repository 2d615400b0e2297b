/*
 * Runs pipe-network checks over the stored lines, points and stations, and serves road groupings,
 * manhole details and Excel exports built from them. Each analysis method (largeToSmall,
 * errorDirection, inverseSlope, beheaded, notAll) first deletes its own Redis key, then rebuilds
 * it as a hash. getProblemLine reads the field names of four of those hashes, and exportAnal turns
 * their values into workbook sheets, so the analyses have to run before either read returns
 * anything. The remaining methods query the database directly and use no Redis state. The
 * pipe-size check walks the line graph recursively and keeps its visited codes in an instance
 * field shared across calls.
 */
package com.valdanix.nbgwfx.service.Impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.converter.LocalDateTimeConverter;
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.api.dto.request.HsPointDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.FlowCureDTO;
import com.valdanix.nbgwfx.api.dto.response.LineBeHeadedDTO;
import com.valdanix.nbgwfx.api.dto.response.LineInverseSlopeDTO;
import com.valdanix.nbgwfx.api.dto.response.LineLargeToSmallDTO;
import com.valdanix.nbgwfx.api.dto.response.ManHoleConcatLinesDTO;
import com.valdanix.nbgwfx.api.dto.response.ManHoleDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.NameValueDTO;
import com.valdanix.nbgwfx.api.dto.response.NotAllDTO;
import com.valdanix.nbgwfx.api.dto.response.RealStatusDTO;
import com.valdanix.nbgwfx.api.dto.response.StationDataExcelDTO;
import com.valdanix.nbgwfx.api.enums.PointTypeEnum;
import com.valdanix.nbgwfx.api.exception.UnifiedException;
import com.valdanix.nbgwfx.dao.entity.HsLine;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;
import com.valdanix.nbgwfx.dao.mapper.HsLineMapper;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;
import com.valdanix.nbgwfx.service.HsLineService;
import com.valdanix.nbgwfx.service.HsPointService;
import com.valdanix.nbgwfx.service.HsWaterFlowRealDataService;
import com.valdanix.nbgwfx.service.HsWaterFlowStationService;
import com.valdanix.nbgwfx.service.HsWaterLevelStationService;
import com.valdanix.nbgwfx.service.PipeAnalyzeService;
import com.valdanix.nbgwfx.util.DoubleUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description : 管线分析实现类
 */
@Service
public class PipeAnalyzeServiceImpl implements PipeAnalyzeService {

    private static final Logger log = LoggerFactory.getLogger(PipeAnalyzeServiceImpl.class);

    @Resource
    private HsLineService hsLineService;

    @Resource
    private HsLineMapper hsLineMapper;

    @Resource
    private HsPointMapper hsPointMapper;

    /**
     * Raw RedisTemplate, so hash values come back untyped and exportAnal assigns them to typed
     * lists unchecked; they hold whatever objects the analyses put in.
     */
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * Self-reference through the Spring container, so largeToSmall's call to LargeTube goes
     * through the bean proxy; the recursive calls inside LargeTube call this instance directly.
     */
    @Resource
    private PipeAnalyzeService pipeAnalyzeService;

    @Resource
    private HsPointService hsPointService;

    @Resource
    private HsWaterFlowStationService hsWaterFlowStationService;

    @Resource
    private HsWaterLevelStationService hsWaterLevelStationService;

    @Resource
    private HsWaterFlowRealDataService hsWaterFlowRealDataService;

    /**
     * Codes of downstream lines already visited by LargeTube. largeToSmall clears it at the start
     * of a run and it persists across all start lines, so each downstream line is expanded once
     * per run and a cycle in the graph cannot recurse forever. It lives on the bean instance, not
     * per call.
     */
    List<String> codeList = new ArrayList<>();

    /**
     * 按道路名称分组管线
     *
     * @param netType
     * @return
     */
    @Override
    public Result<List<NameValueDTO>> exroadLine(String netType) {
        // Builds one entry per non-blank road name, each holding the codes of that road's lines,
        // then one extra entry for lines with a blank road name.
        List<NameValueDTO> res = new ArrayList<>();
        List<HsLine> lines = hsLineService.list(new LambdaQueryWrapper<HsLine>()
                .eq(HsLine::getNetType, netType));

        // groupingBy collects into a HashMap here, so the order of road entries in the result is
        // not fixed; blank or null road names are filtered out and handled below.
        Map<String, List<HsLine>> roadMap = lines.stream().filter(e -> StrUtil.isNotBlank(e.getRoadName()))
                .collect(Collectors.groupingBy(HsLine::getRoadName));

        for (String roadName : roadMap.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            dto.setName(roadName);
            List<HsLine> lines1 = roadMap.get(roadName);
            List<NameValueDTO> nameValueDTOS = new ArrayList<>();
            for (HsLine line : lines1) {
                NameValueDTO dto1 = new NameValueDTO();
                dto1.setCode(line.getCode());
                nameValueDTOS.add(dto1);
            }
            dto.setChilds(nameValueDTOS);
            res.add(dto);
        }

        //无关联道路的关联线
        List<HsLine> wlines = lines.stream().filter(e -> StrUtil.isBlank(e.getRoadName())).collect(Collectors.toList());
        // The catch-all group is added only when at least one line has a blank road name, so an
        // empty input yields an empty list.
        if(CollUtil.isNotEmpty(wlines)){
            NameValueDTO dto = new NameValueDTO();
            dto.setName("无关联道路");
            List<NameValueDTO> nameValueDTOS = new ArrayList<>();
            for (HsLine wline : wlines) {
                NameValueDTO dto1 = new NameValueDTO();
                dto1.setCode(wline.getCode());
                nameValueDTOS.add(dto1);
            }
            dto.setChilds(nameValueDTOS);
            res.add(dto);
        }
        return Result.success(res);
    }

    /**
     * 大管套小管
     */
    @Override
    public void largeToSmall() {
        // Finds oversized-to-undersized pipe joins by walking downstream from every start line the
        // mapper returns and writing each flagged downstream line into the Redis hash.
        log.info("大管套小管分析开始........");
        // The previous result hash is deleted before the walk, so the hash holds only this run's
        // findings; codeList is cleared for the same reason.
        Boolean hasKey = redisTemplate.hasKey("largeToSmall");
        if (hasKey) {
            redisTemplate.delete("largeToSmall");
        }
        codeList.clear();
        List<HsLine> lines = hsLineMapper.getStartLine();
        // Calling through pipeAnalyzeService rather than this routes the top-level call through
        // the Spring proxy.
        for (HsLine line : lines) {
            //判断小管
            pipeAnalyzeService.LargeTube(line);
        }
        log.info("大管套小管分析结束.........");

    }

    /**
     * 递归调用，判断是否为大管套小管
     * 线-线-线-线
     */
    @Override
    public void LargeTube(HsLine hsLine) {
        // Downstream neighbours are the lines whose start point equals this line's end point and
        // whose ds is not empty.
        List<HsLine> lines = hsLineService.list(new LambdaQueryWrapper<HsLine>()
                .eq(HsLine::getStartPoint, hsLine.getEndPoint())
                .ne(HsLine::getDs, ""));

        String code = hsLine.getEndPoint();
        Integer upDirection = hsLine.getDirectionId();
        // If the shared end point has no point record, the walk stops here: nothing is flagged and
        // no neighbour is visited.
        HsPoint point = hsPointMapper.selectOne(new LambdaQueryWrapper<HsPoint>()
                .eq(HsPoint::getCode, code));
        if(null == point){
            return;
        }
        // A neighbour is skipped if it was already visited or if its directionId differs from the
        // upstream line's, so the walk only continues along lines with the same direction value.
        for (HsLine line : lines) {
            Integer downDirection = line.getDirectionId();
            if (codeList.contains(line.getCode()) || !upDirection.equals(downDirection)) {
                continue;
            }
            // disposeDs reduces each ds to its smaller side before the numeric comparison below.
            String ds1 = disposeDs(hsLine.getDs());
            String ds2 = disposeDs(line.getDs());
            // Compares the smaller side of each pipe size, taken from disposeDs. For example,
            // upstream "800*600" against downstream "500" compares 600 > 500, so the pair is
            // flagged. Each size must parse as a number. The query guarantees the downstream ds is
            // non-null and not empty.
            if (Double.parseDouble(ds1) > Double.parseDouble(ds2)) {
                LineLargeToSmallDTO largeToSmallDTO = new LineLargeToSmallDTO();
                largeToSmallDTO.setCode(code);
                largeToSmallDTO.setAppendant(point.getAppendant());
                largeToSmallDTO.setFeature(point.getFeature());
                largeToSmallDTO.setRoadName(line.getRoadName());
                largeToSmallDTO.setUpCode(hsLine.getCode());
                largeToSmallDTO.setDownCode(line.getCode());
                largeToSmallDTO.setUpDs(ds1);
                largeToSmallDTO.setDownDs(ds2);
                // directionId 0 is labelled one way and any other value the opposite way.
                largeToSmallDTO.setUpDirection(hsLine.getDirectionId() == 0 ? "起点到终点" : "终点到起点");
                largeToSmallDTO.setDownDirection(line.getDirectionId() == 0 ? "起点到终点" : "终点到起点");
                largeToSmallDTO.setUpLineType(hsLine.getLineType());
                largeToSmallDTO.setDownLineType(line.getLineType());
                largeToSmallDTO.setNetType(line.getNetType());
                // Keyed by the downstream line code, so a later upstream line that flags the same
                // downstream line overwrites the earlier entry.
                redisTemplate.opsForHash().put("largeToSmall", line.getCode(), largeToSmallDTO);
            }
            // Marked visited whether or not it was flagged, then walked recursively, so the search
            // keeps going past clean joins and covers the whole downstream chain.
            codeList.add(line.getCode());
            LargeTube(line);

        }


    }

    /**
     * 诊断问题线
     *
     * @return
     */
    @Override
    public Result getProblemLine() {
        // Maps each problem category label to the codes stored as field names in the matching
        // Redis hash; the notAll hashes are not included.
        Map<String, List<String>> map = new HashMap<>();
        Set<String> errorDirection = redisTemplate.opsForHash().keys("errorDirection");
        List<String> errorDirCodes = new ArrayList<>(errorDirection);
        map.put("流向错误", errorDirCodes);


        Set<String> inverseSlope = redisTemplate.opsForHash().keys("inverseSlope");
        List<String> inverseSlopeCodes = new ArrayList<>(inverseSlope);
        map.put("逆坡", inverseSlopeCodes);

        Set<String> largeToSmall = redisTemplate.opsForHash().keys("largeToSmall");
        List<String> smallCodes = new ArrayList<>(largeToSmall);
        map.put("大管套小管", smallCodes);

        Set<String> beheaded = redisTemplate.opsForHash().keys("beheaded");
        List<String> beheadedCodes = new ArrayList<>(beheaded);
        map.put("断头", beheadedCodes);
        return Result.success(map);
    }

    /**
     * 流向错误
     */
    @Override
    public void errorDirection() {
        // Flags lines whose recorded direction contradicts their elevations and stores each full
        // line entity in the errorDirection hash under its code.
        log.info("流向错误分析开始..........");
        Boolean hasKey = redisTemplate.hasKey("errorDirection");
        if (hasKey) {
            redisTemplate.delete("errorDirection");
        }
        // Only lines with non-empty start and end elevations and a non-null directionId are
        // checked, which keeps the parse and the unboxing below from failing on those fields.
        List<HsLine> lines = hsLineService.list(new LambdaQueryWrapper<HsLine>()
                .ne(HsLine::getStartZ, "")
                .ne(HsLine::getEndZ, "")
                .isNotNull(HsLine::getDirectionId));
        for (HsLine line : lines) {
            Integer directionId = line.getDirectionId();
            // Elevations are stored as strings (null and empty ones are not queried) and parsed
            // here. A value that is not numeric throws NumberFormatException and ends the run.
            double result = Double.parseDouble(line.getStartZ()) - Double.parseDouble(line.getEndZ());
            // directionId 0 is flagged when the start is lower than the end; 1 is flagged when the
            // start is at least as high. Example: startZ 10.5, endZ 11.0 gives -0.5, so direction
            // 0 is flagged and direction 1 is not. Equal elevations are flagged only under
            // direction 1. Other direction values are never flagged.
            if (result < 0 && directionId == 0
                    || result >= 0 && directionId == 1) {
                redisTemplate.opsForHash().put("errorDirection", line.getCode(), line);
            }
        }
        log.info("流向错误分析结束..........");
    }

    /**
     * 逆坡
     */
    @Override
    public void inverseSlope() {
        // The mapper selects the lines; this method only attaches the start and end point
        // attributes and stores the result in the inverseSlope hash.
        log.info("逆坡分析开始..........");
        Boolean hasKey = redisTemplate.hasKey("inverseSlope");
        if (hasKey) {
            redisTemplate.delete("inverseSlope");
        }
        List<HsLine> lines = hsLineMapper.getInverseSlope();
        for (HsLine line : lines) {
            LineInverseSlopeDTO lineInverseSlopeDTO = new LineInverseSlopeDTO();
            // Two point lookups per line, one by start code and one by end code.
            HsPoint start = hsPointService.getOne(
                    new LambdaQueryWrapper<HsPoint>()
                            .eq(HsPoint::getCode, line.getStartPoint()));
            HsPoint end = hsPointService.getOne(
                    new LambdaQueryWrapper<HsPoint>()
                            .eq(HsPoint::getCode, line.getEndPoint()));

            // A line is stored only when both of its end points exist; if either one is missing,
            // the line is left out of the hash.
            if (null != start && null != end) {
                BeanUtils.copyProperties(line, lineInverseSlopeDTO);
                lineInverseSlopeDTO.setStartAppendant(start.getAppendant());
                lineInverseSlopeDTO.setStartFeature(start.getFeature());
                lineInverseSlopeDTO.setEndAppendant(end.getAppendant());
                lineInverseSlopeDTO.setEndFeature(end.getFeature());
                redisTemplate.opsForHash().put("inverseSlope", line.getCode(), lineInverseSlopeDTO);
            }
        }
        log.info("逆坡分析结束..........");
    }

    /**
     * 断头
     */
    @Override
    public void beheaded() {
        // Copies the mapper's result rows into the beheaded hash, keyed by line code; rows that
        // share a line code overwrite each other.
        log.info("断头分析开始..........");
        Boolean hasKey = redisTemplate.hasKey("beheaded");
        if (hasKey) {
            redisTemplate.delete("beheaded");
        }
        List<LineBeHeadedDTO> beHeadedDTOS = hsLineMapper.getbeHeadedLine();
        for (LineBeHeadedDTO beHeadedDTO : beHeadedDTOS) {
            redisTemplate.opsForHash().put("beheaded", beHeadedDTO.getLineCode(), beHeadedDTO);
        }
        log.info("断头分析结束..........");
    }

    /**
     * 字段不全
     */
    @Override
    public void notAll() {
        log.info("字段不全分析开始..........");
        // All four result keys are deleted in a single call before the scan, so stale rows from
        // removed records cannot remain.
        redisTemplate.delete(CollUtil.newArrayList("notAll:point", "notAll:line", "notAll:flow", "notAll:level"));
        //管点
        List<HsPoint> points = hsPointService.list();
        // Only null counts as missing in every check below; an empty string passes.
        for (HsPoint point : points) {
            List<String> list = new ArrayList<>();
            if (null==point.getCode()){
                list.add("管段编号");
            }
            // The two type labels are added together, and only when both fields are null; a point
            // with just one of them set is not reported for either.
            if (null==point.getAppendant()&&null==point.getFeature()){
                list.add("特征点类型");
                list.add("附属物类型");
            }
            if (null==point.getX()){
                list.add("经度");
            }
            if (null==point.getY()){
                list.add("纬度");
            }
            if (null==point.getZ()){
                list.add("地面高程");
            }
            if (null==point.getRoadName()){
                list.add("道路名称");
            }
            if (null==point.getWellDeep()){
                list.add("井深");
            }
            if (null==point.getNetType()){
                list.add("管网类型");
            }
            // Row layout is [category, code, missing field labels...]. exportAnal writes these
            // lists straight out as positional sheet rows, so this order decides the column
            // contents. Rows are keyed by id, as the code itself may be the missing field.
            if(list.size()>0){
                list.add(0,"管点");
                list.add(1, point.getCode());
                redisTemplate.opsForHash().put("notAll:point", String.valueOf(point.getId()), list);
            }
        }
        //管线
        List<HsLine> lines = hsLineService.list();
        for (HsLine line : lines) {
            List<String> list = new ArrayList<>();
            if (null==line.getCode()){
                list.add("管段编号");
            }
            if (null==line.getStartPoint()){
                list.add("起点点号");
            }
            if (null==line.getEndPoint()){
                list.add("终点点号");
            }
            if (null==line.getStartDeep()){
                list.add("起点埋深");
            }
            if (null==line.getEndDeep()){
                list.add("终点埋深");
            }
            if (null==line.getDs()){
                list.add("管径");
            }
            if (null==line.getDirectionId()){
                list.add("流向");
            }
            if (null==line.getStartZ()){
                list.add("起点高程");
            }
            if (null==line.getEndZ()){
                list.add("终点高程");
            }
            if (null==line.getLineLength()){
                list.add("管段长度");
            }
            if(list.size()>0){
                list.add(0,"管线");
                list.add(1, line.getCode());
                redisTemplate.opsForHash().put("notAll:line", String.valueOf(line.getId()), list);
            }
        }
        // Flow stations use their own label set and hash; level stations follow below in the same
        // way.
        List<HsWaterFlowStation> flowStations = hsWaterFlowStationService.list();
        for (HsWaterFlowStation flowStation : flowStations) {
          List<String> list = new ArrayList<>();
            if (null==flowStation.getCode()) {
                list.add("设备编号");
            }
            if (null==flowStation.getName()) {
                list.add("设备名称");
            }
            if (null==flowStation.getBelongLineCode()){
                list.add("所属管线");
            }
            if (null==flowStation.getBelongPointCode()){
                list.add("所属管点");
            }
            if(list.size()>0){
                list.add(0,"流量设备");
                list.add(1, flowStation.getCode());
                redisTemplate.opsForHash().put("notAll:flow", String.valueOf(flowStation.getId()), list);
            }
        }
        List<HsWaterLevelStation> levelStations = hsWaterLevelStationService.list();
        for (HsWaterLevelStation levelStation : levelStations) {
            List<String> list = new ArrayList<>();
            if (null==levelStation.getCode()) {
                list.add("设备编号");
            }
            if (null==levelStation.getName()) {
                list.add("设备名称");
            }
            if (null==levelStation.getBelongPointCode()){
                list.add("所属管点");
            }
            if (null==levelStation.getInstallHeight()){
                list.add("安装高度");
            }

            if(list.size()>0){
                list.add(0,"液位设备");
                list.add(1, levelStation.getCode());
                redisTemplate.opsForHash().put("notAll:level", String.valueOf(levelStation.getId()), list);
            }
        }

        log.info("字段不全分析结束...........");

    }

    /**
     * 导出分析
     *
     * @param response
     */
    @Override
    public void exportAnal(HttpServletResponse response) {
        // Reads every stored analysis result; hashes that were never built contribute no rows.
        List<LineLargeToSmallDTO> largeToSmall = redisTemplate.opsForHash().values("largeToSmall");
        List<LineInverseSlopeDTO> inverseSlope = redisTemplate.opsForHash().values("inverseSlope");
        List<LineBeHeadedDTO> beheaded = redisTemplate.opsForHash().values("beheaded");

        List<List<String>> notAllPoints =  redisTemplate.opsForHash().values("notAll:point");
        List<List<String>> notAllLines =  redisTemplate.opsForHash().values("notAll:line");
        List<List<String>> notAllFlows =  redisTemplate.opsForHash().values("notAll:flow");
        List<List<String>> notAllLevels =  redisTemplate.opsForHash().values("notAll:level");

        // Headers go on before the output stream is written, so the browser treats the response as
        // an Excel download.
        response.setContentType("application/vnd.ms-excel");
        response.setCharacterEncoding("utf-8");
        try {
            // URL-encoding lets the non-ASCII file name travel inside the HTTP header.
            String fileName = URLEncoder.encode("基础信息诊断", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName + ".xlsx");
            // LocalDateTimeConverter is registered on the writer so date-time fields in the DTO
            // heads can be written as cells.
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).registerConverter(new LocalDateTimeConverter()).build();
            // Sheets 0 to 2 take their column layout from the DTO class given as the head, one row
            // per stored object.
            WriteSheet writeSheet = EasyExcel.writerSheet(0, "大管套小管")
                    .head(LineLargeToSmallDTO.class).build();
            excelWriter.write(largeToSmall, writeSheet);
            writeSheet = EasyExcel.writerSheet(1, "逆坡管段")
                    .head(LineInverseSlopeDTO.class).build();
            excelWriter.write(inverseSlope, writeSheet);
            writeSheet = EasyExcel.writerSheet(2, "断头管段")
                    .head(LineBeHeadedDTO.class).build();
            excelWriter.write(beheaded, writeSheet);
            // The four incomplete-record lists all go to this one sheet in order points, lines,
            // flow stations, level stations, each row being a positional string list laid out by
            // notAll.
            writeSheet = EasyExcel.writerSheet(3, "数据不全点位")
                    .head(NotAllDTO.class).build();
            excelWriter.write(notAllPoints, writeSheet)
                    .write(notAllLines, writeSheet)
                    .write(notAllFlows, writeSheet)
                    .write(notAllLevels, writeSheet);
            // finish() closes out the workbook and flushes it to the response; an IOException in
            // any step is rethrown as UnifiedException, so the caller sees a failed export rather
            // than a checked exception.
            excelWriter.finish();
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    /**
     * 道路名称与点关联
     *
     * @param type
     * @return
     */
    @Override
    public Result<List<NameValueDTO>> exroadPoint(Integer type) {
        // Selects points of the PointTypeEnum names picked by type, then groups their codes by
        // road name the same way exroadLine groups lines.
        List<NameValueDTO> res = new ArrayList<>();
        // Starts empty so that a type outside 1 to 9 produces an empty result instead of a failing
        // query.
        List<HsPoint> points = new ArrayList<>();
        // Type 1 matches two enum names and type 2 matches five; every other type from 3 to 9
        // matches exactly one.
        if (type == 1) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.WB.getName()).or().eq(HsPoint::getPointType, PointTypeEnum.YB.getName())));
        } else if (type == 2) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.WJ.getName())
                            .or().eq(HsPoint::getPointType, PointTypeEnum.PJ.getName())
                            .or().eq(HsPoint::getPointType, PointTypeEnum.XWJ.getName())
                            .or().eq(HsPoint::getPointType, PointTypeEnum.XYJ.getName())
                            .or().eq(HsPoint::getPointType, PointTypeEnum.YJ.getName())));
        } else if (type == 3) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.PBZ.getName())));
        } else if (type == 4) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.HFC.getName())));
        } else if (type == 5) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.ZMJ.getName())));
        } else if (type == 6) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.CQJ.getName())));
        } else if (type == 7) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.YLJ.getName())));
        } else if (type == 8) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.GYC.getName())));
        } else if (type == 9) {
            points = hsPointService.list(new LambdaQueryWrapper<HsPoint>()
                    .isNotNull(HsPoint::getPointType)
                    .and(e -> e.eq(HsPoint::getPointType, PointTypeEnum.LG.getName())));
        }
        // Points with blank road names are kept out of the groups here and collected into the
        // catch-all entry below; road order follows HashMap iteration.
        Map<String, List<HsPoint>> roadMap = points.stream().filter(e -> StrUtil.isNotBlank(e.getRoadName()))
                .collect(Collectors.groupingBy(e -> e.getRoadName()));

        for (String roadName : roadMap.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            dto.setName(roadName);
            List<HsPoint> points1 = roadMap.get(roadName);
            List<NameValueDTO> nameValueDTOS = new ArrayList<>();
            for (HsPoint point : points1) {
                NameValueDTO dto1 = new NameValueDTO();
                dto1.setCode(point.getCode());
                nameValueDTOS.add(dto1);
            }
            dto.setChilds(nameValueDTOS);
            res.add(dto);
        }

        //无关联道路的点
        List<HsPoint> wpoints = points.stream().filter(e -> StrUtil.isBlank(e.getRoadName())).collect(Collectors.toList());
        // Added only when at least one selected point has a blank road name.
        if(CollUtil.isNotEmpty(wpoints)){
            NameValueDTO dto = new NameValueDTO();
            dto.setName("无关联道路");
            List<NameValueDTO> nameValueDTOS = new ArrayList<>();
            for (HsPoint wpoint : wpoints) {
                NameValueDTO dto1 = new NameValueDTO();
                dto1.setCode(wpoint.getCode());
                nameValueDTOS.add(dto1);
            }
            dto.setChilds(nameValueDTOS);
            res.add(dto);
        }
        return Result.success(res);
    }

    /**
     * 导出点位分析数据
     *
     * @param response
     */
    @Override
    public void exportStationData(HttpServletResponse response) {
        // Pulls one history curve set with fixed arguments and flattens it into one row per time
        // sample for a single-sheet export.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The result data is cast unchecked to a list of FlowCureDTO, so any other payload fails
        // only when an element is used.
        List<FlowCureDTO> data = (List<FlowCureDTO>) hsWaterFlowRealDataService.getHisFlowCurveByDay(3l, 1628697600117l,
                1629043200000l).getData();
        List<StationDataExcelDTO> list = new ArrayList<>();
        // Each curve contributes size rows, where size is the length of its time list; for
        // example, two curves with 24 times each yield 48 rows.
        for (int i = 0; i < data.size(); i++) {
            FlowCureDTO flowCureDTO = data.get(i);
            int size = flowCureDTO.getLocalTimes().size();
            for (int j = 0; j < size; j++) {
                StationDataExcelDTO stationDataExcelDTO = new StationDataExcelDTO();
                stationDataExcelDTO.setCode(flowCureDTO.getCode());
                stationDataExcelDTO.setType(flowCureDTO.getType());
                stationDataExcelDTO.setLocalTime(df.format(flowCureDTO.getLocalTimes().get(j)));
                // The flow, speed and water-level lists are read by the same index j, so each must
                // be at least as long as the time list or the get call throws.
                stationDataExcelDTO.setFlow(flowCureDTO.getFlows().get(j));
                stationDataExcelDTO.setSpeed(flowCureDTO.getSpeeds().get(j));
                stationDataExcelDTO.setHuangLevel(flowCureDTO.getWaterLevels().get(j));
                list.add(stationDataExcelDTO);
            }
        }

        response.setContentType("application/vnd.ms-excel");
        response.setCharacterEncoding("utf-8");
        try {
            String fileName = URLEncoder.encode("点位分析数据", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName + ".xlsx");
            // Written in one call with StationDataExcelDTO as the head, so the columns come from
            // that class.
            EasyExcel.write(response.getOutputStream(), StationDataExcelDTO.class).sheet("点位分析数据").doWrite(list);
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    /**
     * 检查井关联管线信息
     *
     * @param code
     * @return
     */
    @Override
    public Result<ManHoleConcatLinesDTO> manholeLines(String code) {
        // Gathers a point's details together with its incoming and outgoing lines; each part is
        // filled independently, so a missing point still returns its lines.
        ManHoleConcatLinesDTO dto = new ManHoleConcatLinesDTO();
        //点信息
        HsPoint point = hsPointService.getOne(
                new LambdaQueryWrapper<HsPoint>()
                        .eq(HsPoint::getCode, code));
        if (null != point) {
            HsPointDetailDTO detailDTO = new HsPointDetailDTO();
            BeanUtils.copyProperties(point, detailDTO);
            dto.setPointDetailDTO(detailDTO);
        }
        //左管线
        List<HsLine> leftLines = hsLineService.list(
                new LambdaQueryWrapper<HsLine>()
                        .eq(HsLine::getEndPoint, code)
        );
        // Incoming lines are those ending at this code. After conversion they are sorted by
        // endDeep ascending, with null depths placed last.
        List<HsLineDetailDTO> leftLineDtos = new ArrayList<>();
        if (CollUtil.isNotEmpty(leftLines)) {
            for (HsLine leftLine : leftLines) {
                HsLineDetailDTO detailDTO = new HsLineDetailDTO();
                BeanUtils.copyProperties(leftLine, detailDTO);
                // lastFull is stored as a numeric string and scaled by 100 before formatting, e.g.
                // "0.45" becomes 45.0 passed to fixStringNumber with 0.
                if (null != leftLine.getLastFull()) {
                    detailDTO.setLastFull(DoubleUtils.fixStringNumber(Double.parseDouble(leftLine.getLastFull()) * 100, 0));
                }
                leftLineDtos.add(detailDTO);
            }
        }
        //按终点埋深排序
        leftLineDtos = leftLineDtos.stream().sorted(Comparator.comparing(HsLineDetailDTO::getEndDeep, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
        dto.setLeftLines(leftLineDtos);

        //右管线
        List<HsLine> rightLines = hsLineService.list(
                new LambdaQueryWrapper<HsLine>()
                        .eq(HsLine::getStartPoint, code)
        );
        // Outgoing lines start at this code, get the same lastFull scaling, and are sorted by
        // startDeep with nulls last.
        List<HsLineDetailDTO> rightLineDtos = new ArrayList<>();
        if (CollUtil.isNotEmpty(rightLines)) {
            for (HsLine rightLine : rightLines) {
                HsLineDetailDTO detailDTO = new HsLineDetailDTO();
                BeanUtils.copyProperties(rightLine, detailDTO);
                if (null != rightLine.getLastFull()) {
                    detailDTO.setLastFull(DoubleUtils.fixStringNumber(Double.parseDouble(rightLine.getLastFull()) * 100, 0));
                }
                rightLineDtos.add(detailDTO);
            }
        }
        //按起点埋深排序
        rightLineDtos = rightLineDtos.stream().sorted(Comparator.comparing(HsLineDetailDTO::getStartDeep, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
        dto.setRightLines(rightLineDtos);
        return Result.success(dto);
    }

    /**
     * 井详情弹窗
     * @param code
     * @return
     */
    @Override
    public Result<ManHoleDetailDTO> manholePopUp(String code) {
        // Returns an empty DTO when no point has this code; otherwise the point's fields are
        // copied in.
        ManHoleDetailDTO detailDTO = new ManHoleDetailDTO();
        //点信息
        HsPoint point = hsPointService.getOne(
                new LambdaQueryWrapper<HsPoint>()
                        .eq(HsPoint::getCode, code));
        if (null != point) {
            BeanUtils.copyProperties(point, detailDTO);
            //是否有液位设备
            List<HsWaterLevelStation> stations = hsWaterLevelStationService.list(
                    new LambdaQueryWrapper<HsWaterLevelStation>()
                            .eq(HsWaterLevelStation::getBelongPointCode, point.getCode())
            );
            // A live-status block is attached only when at least one level station belongs to this
            // point; with none, realStatusDTO stays unset.
            if (CollUtil.isNotEmpty(stations)) {
                RealStatusDTO dto1 = new RealStatusDTO();
                // Value and time are taken from the point's own last level fields, not from the
                // station records, and status is fixed at 1.
                dto1.setValue(point.getLastAbsLevel());
                dto1.setLastTime(point.getLastLevelTime());
                dto1.setStatus(1);
                detailDTO.setRealStatusDTO(dto1);
            }
        }
        return Result.success(detailDTO);
    }

    /**
     * Returns the smaller of the first two numbers when ds holds a '*', 'X' or '/' separator,
     * checked in that order, and returns ds unchanged otherwise.
     */
    public String disposeDs(String ds) {
        // "800*600" returns "600", "600X800" returns "600", and "500" is returned as is. Equal
        // sides return the first part, and parts after the second are ignored.
        if (ds.contains("*")) {
            String[] split = ds.split("\\*");
            // The returned value is the original substring rather than a reformatted number. A
            // non-numeric side throws NumberFormatException, and a separator with nothing after it
            // (as in "800*") leaves no second element, so split[1] throws.
            ds = Double.parseDouble(split[0]) > Double.parseDouble(split[1]) ? split[1] : split[0];
        } else if (ds.contains("X")) {
            String[] split = ds.split("X");
            ds = Double.parseDouble(split[0]) > Double.parseDouble(split[1]) ? split[1] : split[0];
        } else if (ds.contains("/")) {
            String[] split = ds.split("/");
            ds = Double.parseDouble(split[0]) > Double.parseDouble(split[1]) ? split[1] : split[0];
        }
        // Only an upper-case X is treated as a separator; a lower-case x leaves the string whole,
        // which then fails to parse where the caller converts it to a number.
        return ds;
    }

}

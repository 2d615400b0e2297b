/*
 * Creates, updates and deletes line features on a SuperMap feature service over HTTP. Each method
 * forms the request URL by appending the layer path that LayerEnum gives for the line's xuhao to
 * the configured supermap.ip, then serializes the body with Gson. addLine and updateLine build a
 * one-element Feature array whose geometry is a single-part LINE through the given points, with
 * attributes taken from the field DTOs; deleteLine sends only the id. Each method maps the
 * service's reply onto a Result, and an exception inside the HTTP block is logged and reported as
 * a failed Result rather than thrown.
 */
package com.valdanix.nbgwfx.helper;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.supermap.services.components.commontypes.Feature;
import com.supermap.services.components.commontypes.Geometry;
import com.supermap.services.components.commontypes.GeometryType;
import com.supermap.services.components.commontypes.Point2D;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.supermap.dto.FieldDTO;
import com.valdanix.nbgwfx.api.supermap.dto.GisLine2D;
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LineHelper {
    private static final Logger log = LoggerFactory.getLogger(LineHelper.class);

    /**
     * Prefix for every request URL; the layer path is joined to it by plain string concatenation,
     * with no separator added.
     */
    @Value("${supermap.ip}")
    private String superIp;

    public Result addLine(GisLine2D hsLine) {
        Integer xuhao = hsLine.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);
        Feature feature = new Feature();
        // Attributes are sent only when field DTOs exist; otherwise fieldNames and fieldValues
        // stay unset. The names and values go into parallel arrays, and index i of each comes from
        // the same DTO.
        if(CollUtil.isNotEmpty(hsLine.getFieldDTOS())){
            List<FieldDTO> dtos = hsLine.getFieldDTOS();
            String[] fieldNames = new String[dtos.size()];
            String[] fieldValues = new String[dtos.size()];
            for (int i = 0; i < hsLine.getFieldDTOS().size(); i++) {
                FieldDTO dto = hsLine.getFieldDTOS().get(i);
                fieldNames[i] = dto.getName();
                fieldValues[i] = dto.getValue();
            }
            feature.fieldNames = fieldNames;
            feature.fieldValues = fieldValues;
        }

        Geometry geometry = new Geometry();
        // Projection and style are left null, so only the type, parts and points describe the
        // geometry.
        geometry.prjCoordSys = null;
        geometry.style = null;
        geometry.type = GeometryType.LINE;

        List<GisPoint2D> points = hsLine.getPointList();
        Point2D[] point2DS = new Point2D[points.size()];

        for (int i = 0; i < points.size(); i++) {
            GisPoint2D point = points.get(i);
            Point2D point2D = new Point2D();
            point2D.x = point.getX();
            point2D.y = point.getY();
            point2DS[i] = point2D;
        }

        // All points form one part whose count is the point total, e.g. a 3-point line sends parts
        // = {3}, the same scheme PointHelper uses with {1} for a single point.
        int[] parts = new int[] {points.size()};
        geometry.parts = parts;

        geometry.points = point2DS;

        feature.geometry = geometry;

        Feature[] features = new Feature[] {feature};

        Gson gson = new Gson();
        String jsonBody = gson.toJson(features);

        log.info("新增线：" + jsonBody);

        Integer newId = null;

        try {
            // The body is parsed as a JSON array of integers, and its first element becomes the
            // id, e.g. a body of [57] gives newId 57.
            String body = HttpRequest.post(uri + "?returnContent=true").body(jsonBody).execute().body();
            if(StrUtil.isNotBlank(body)) {
                List<Integer> list = JSONUtil.parseArray(body).toList(Integer.class);
                if(CollUtil.isNotEmpty(list)) {
                    newId = list.get(0);
                }
            }
        } catch (Exception e) {
            log.info(e.getMessage());
        }

        // newId stays null when the body is blank, the array is empty, or the call or parsing
        // failed, and that is a failure.
        return null == newId ? Result.fail("失败") : Result.success(newId);
    }

    public Result updateLine(GisLine2D hsLine) {
        Integer xuhao = hsLine.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);
        Feature feature = new Feature();
        if(CollUtil.isNotEmpty(hsLine.getFieldDTOS())){
            List<FieldDTO> dtos = hsLine.getFieldDTOS();
            String[] fieldNames = new String[dtos.size()];
            String[] fieldValues = new String[dtos.size()];
            for (int i = 0; i < hsLine.getFieldDTOS().size(); i++) {
                FieldDTO dto = hsLine.getFieldDTOS().get(i);
                fieldNames[i] = dto.getName();
                fieldValues[i] = dto.getValue();
            }
            feature.fieldNames = fieldNames;
            feature.fieldValues = fieldValues;
        }

        Geometry geometry = new Geometry();
        geometry.prjCoordSys = null;
        geometry.style = null;
        geometry.type = GeometryType.LINE;
        // Unlike addLine, the geometry carries the line's id, which identifies the feature being
        // modified.
        geometry.id = hsLine.getId();

        List<GisPoint2D> points = hsLine.getPointList();
        Point2D[] point2DS = new Point2D[points.size()];

        for (int i = 0; i < points.size(); i++) {
            GisPoint2D point = points.get(i);
            Point2D point2D = new Point2D();
            point2D.x = point.getX();
            point2D.y = point.getY();
            point2DS[i] = point2D;
        }

        int[] parts = new int[] {points.size()};
        geometry.parts = parts;

        geometry.points = point2DS;

        feature.geometry = geometry;

        Feature[] features = new Feature[] {feature};

        Gson gson = new Gson();
        String jsonBody = gson.toJson(features);

        log.info("修改线：" + jsonBody);

        try {
            String body = HttpRequest.put(uri).body(jsonBody).execute().body();
            // Success needs a succeed key whose value reads "true". A succeed of any other value
            // returns the raw body in the failure message. A reply without the key, or one that
            // cannot be parsed, falls through to the plain failure at the end.
            JSONObject jsonObject = JSONUtil.parseObj(body);
            if(jsonObject.containsKey("succeed")) {
                String re = jsonObject.get("succeed", String.class);
                if(re.equals("true")) {
                    return Result.success("成功");
                }
                log.info(body);
                return Result.fail("失败: " + body);
            }
        } catch (Exception e) {
            log.info(e.getMessage());
        }

        return Result.fail("失败");
    }

    public Result deleteLine(GisLine2D hsLine) {
        Integer xuhao = hsLine.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);

        Integer id = hsLine.getId();

        Gson gson = new Gson();
        // The body is a one-element JSON array of ids, e.g. id 12 becomes [12]. A null id fails to
        // unbox here, outside the try block, so the exception reaches the caller.
        String jsonBody = gson.toJson(new int[] {id});

        log.info("删除线：" + jsonBody);

        try {
            // The delete goes out as a POST carrying _method=DELETE and deleteMode=IDS in the
            // query string, and its reply is judged the same way as updateLine's.
            String body = HttpRequest.post(uri +"?_method=DELETE&deleteMode=IDS").body(jsonBody).execute().body();
            JSONObject jsonObject = JSONUtil.parseObj(body);
            if(jsonObject.containsKey("succeed")) {
                String re = jsonObject.get("succeed", String.class);
                if(re.equals("true")) {
                    return Result.success("成功");
                }
                log.info(body);
                return Result.fail("失败: " + body);
            }
        } catch (Exception e) {
            log.info(e.getMessage());
        }

        return Result.fail("失败");
    }
}

/*
 * Creates, updates and deletes point features on the same kind of SuperMap layer URLs that
 * LineHelper uses, with the same URL building, Gson serialization and reply handling. Each point
 * becomes a one-element Feature whose geometry is a POINT holding one Point2D with parts = {1},
 * plus optional attributes copied from the field DTOs. addPoint returns the new id parsed from the
 * reply, while updatePoint and deletePoint succeed only when the reply's succeed flag is "true".
 * An exception inside the HTTP block is logged and reported as a failed Result.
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
import com.valdanix.nbgwfx.api.supermap.dto.GisPoint2D;
import com.valdanix.nbgwfx.api.supermap.enums.LayerEnum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PointHelper {

    private static final Logger log = LoggerFactory.getLogger(PointHelper.class);

    /**
     * Read from the same property as LineHelper; layer paths are appended to it with no separator.
     */
    @Value("${supermap.ip}")
    private String superIp;

    public Result addPoint(GisPoint2D hsPoint) {
        Integer xuhao = hsPoint.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);
        Feature feature = new Feature();
        // Attributes are sent only when field DTOs exist, as parallel name and value arrays filled
        // from the same DTO at each index.
        if(CollUtil.isNotEmpty(hsPoint.getFieldDTOS())){
            List<FieldDTO> dtos = hsPoint.getFieldDTOS();
            String[] fieldNames = new String[dtos.size()];
            String[] fieldValues = new String[dtos.size()];
            for (int i = 0; i < hsPoint.getFieldDTOS().size(); i++) {
                FieldDTO dto = hsPoint.getFieldDTOS().get(i);
                fieldNames[i] = dto.getName();
                fieldValues[i] = dto.getValue();
            }
            feature.fieldNames = fieldNames;
            feature.fieldValues = fieldValues;
        }

        Geometry geometry = new Geometry();
        Point2D point2D = new Point2D();
        point2D.x = hsPoint.getX();
        point2D.y = hsPoint.getY();
        // One part holding one point: the single coordinate pair goes into points, and parts
        // records that this part has one point.
        int[] parts = new int[] {1};

        geometry.parts = parts;
        Point2D[] point2DS = new Point2D[] {point2D};
        geometry.points = point2DS;
        geometry.type = GeometryType.POINT;
        geometry.style = null;
        geometry.prjCoordSys = null;

        feature.geometry = geometry;

        Feature[] features = new Feature[] {feature};

        Gson gson = new Gson();
        String jsonBody = gson.toJson(features);

        log.info("新增点位：" + jsonBody);

        Integer newId = null;

        try {
            // The reply is read as a JSON array of integers, and its first element is the new id,
            // e.g. [57] gives 57. A blank body, an empty array or an exception leaves newId null.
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

        // No new id (an error, a blank or non-array body, an empty array) is a failure.
        return null == newId ? Result.fail("失败") : Result.success(newId);
    }

    public Result updatePoint(GisPoint2D hsPoint) {
        Integer xuhao = hsPoint.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);
        Feature feature = new Feature();
        if(CollUtil.isNotEmpty(hsPoint.getFieldDTOS())){
            List<FieldDTO> dtos = hsPoint.getFieldDTOS();
            String[] fieldNames = new String[dtos.size()];
            String[] fieldValues = new String[dtos.size()];
            for (int i = 0; i < hsPoint.getFieldDTOS().size(); i++) {
                FieldDTO dto = hsPoint.getFieldDTOS().get(i);
                fieldNames[i] = dto.getName();
                fieldValues[i] = dto.getValue();
            }
            feature.fieldNames = fieldNames;
            feature.fieldValues = fieldValues;
        }

        Geometry geometry = new Geometry();
        Point2D point2D = new Point2D();
        point2D.x = hsPoint.getX();
        point2D.y = hsPoint.getY();

        // getId is narrowed with Math.toIntExact, which throws ArithmeticException for values
        // outside int range. This runs before the try block, so that exception reaches the caller
        // instead of becoming a failed Result.
        geometry.id = Math.toIntExact(hsPoint.getId());
        int[] parts = new int[] {1};

        geometry.parts = parts;
        Point2D[] point2DS = new Point2D[] {point2D};
        geometry.points = point2DS;
        geometry.type = GeometryType.POINT;
        geometry.style = null;
        geometry.prjCoordSys = null;

        feature.geometry = geometry;

        Feature[] features = new Feature[] {feature};

        Gson gson = new Gson();
        String jsonBody = gson.toJson(features);

        log.info("修改点位：" + jsonBody);

        try {
            String body = HttpRequest.put(uri).body(jsonBody).execute().body();
            // A succeed value of "true" is success, and any other succeed value returns the raw
            // body in the failure message. A reply without the key, or one that cannot be parsed,
            // falls through to the plain failure at the end.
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

    public Result deletePoint(GisPoint2D hsPoint) {
        Integer xuhao = hsPoint.getXuhao();
        String uri = superIp + LayerEnum.getValueByXuhao(xuhao);

        // Same narrowing as in updatePoint; the id is then sent as a one-element JSON array, e.g.
        // [12].
        Integer id = Math.toIntExact(hsPoint.getId());

        Gson gson = new Gson();
        String jsonBody = gson.toJson(new int[] {id});

        log.info("删除点位：" + jsonBody);

        try {
            // The delete goes out as a POST with _method=DELETE and deleteMode=IDS in the query
            // string, and its reply is judged the same way as updatePoint's.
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

/*
 * Response payload for one pipe segment, combining its survey attributes, alarm thresholds, latest
 * monitoring readings, attached files and endpoint coordinates. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, so the class holds no logic and every field stays null
 * until the code building the response sets it. Most measurements, thresholds and readings are
 * typed as String, so nothing here enforces a numeric format or unit.
 */
package com.valdanix.nbgwfx.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class LineDetailDTO {
    private Long id;

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("起点")
    private String startPoint;

    @ApiModelProperty("终点")
    private String endPoint;

    @ApiModelProperty("管线性质")
    private String netType;

    @ApiModelProperty("起点埋深")
    private String startDeep;

    @ApiModelProperty("终点埋深")
    private String endDeep;

    @ApiModelProperty("起点高程")
    private String startZ;

    @ApiModelProperty("终点高程")
    private String endZ;

    @ApiModelProperty("材质")
    private String lineTexture;

    @ApiModelProperty("埋设方式")
    private String layWay;

    @ApiModelProperty("管径")
    private String ds;

    @ApiModelProperty("线型")
    private String lineType;

    @ApiModelProperty("线长度")
    private String lineLength;

    @ApiModelProperty("流向0正向1反向2双向")
    private Integer directionId;

    @ApiModelProperty("道路名")
    private String roadName;

    /**
     * LocalDateTime carries no time zone, so the offset of these timestamps is whatever the code
     * filling them used.
     */
    @ApiModelProperty("探测日期")
    private LocalDateTime detectDate;

    @ApiModelProperty("竣工日期")
    private LocalDateTime completedDate;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("管龄")
    private Integer lineAge;

    /**
     * Also undescribed in the API docs.
     */
    private Integer gisId;

    /**
     * 管段充满度预警阈值
     */
    @ApiModelProperty("管段充满度预警阈值")
    private String fullThresholdValue;

    /**
     * 管段流量预警阈值
     */
    @ApiModelProperty("管段流量预警阈值")
    private String flowThresholdValue;

    /**
     * 是否开启预警 0启用 1停用
     */
    @ApiModelProperty("是否开启预警 0启用 1停用")
    private Integer isOpenAlarm;

    /**
     * 最后充满度数据时间
     */
    @ApiModelProperty("最后充满度数据时间")
    private LocalDateTime lastFullTime;

    /**
     * 最后充满度值
     */
    @ApiModelProperty("最后充满度值")
    private String lastFull;

    /**
     * 最后流量数据时间
     */
    @ApiModelProperty("最后流量数据时间")
    private LocalDateTime lastFlowTime;

    /**
     * 最后流量值
     */
    @ApiModelProperty("最后流量值")
    private String lastFlow;

    /**
     * 最后流速值
     */
    @ApiModelProperty("最后流速值")
    private String lastSpeed;

    /**
     * 最后液位值
     */
    @ApiModelProperty("最后液位值")
    private String lastWaterLevel;

    /**
     * The file ids arrive as one String while the paths below are a List, and nothing in this
     * class ties the two together.
     */
    @ApiModelProperty("文件id集合")
    private String fileIds;
    private List<String> filePaths;
    /**
     * Both endpoint coordinates are single Strings, so their format is not fixed by this class.
     */
    private String startLonLat;
    private String endLonLat;

    @ApiModelProperty("流量设备ID")
    private Long flowDeviceId;

    @ApiModelProperty("淤积风险值")
    private String sedimentation;
}

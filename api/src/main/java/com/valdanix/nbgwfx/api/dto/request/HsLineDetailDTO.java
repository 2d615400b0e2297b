/*
 * Carries one pipe line's attributes between the API and spreadsheet export, with Lombok @Data
 * generating the accessors, equals, hashCode and toString. Fields marked with easypoi's @Excel
 * become columns headed by the given name at width 20, while @ExcelIgnore keeps the internal keys,
 * metrics such as health, flow and slope, coordinates and file references out of the sheet.
 * Depths, elevations, diameter and length are plain strings, so values pass through as text with
 * no numeric checks. Flow direction appears twice: directionId holds the 0/1/2 code and
 * directionName the exported text, and nothing in this class derives one from the other.
 */
package com.valdanix.nbgwfx.api.dto.request;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 管线详情
 */
@Data
public class HsLineDetailDTO {

	/**
	 * ID
	 */
	@ExcelIgnore
	private Long id;

	/**
	 * 编号
	 */
	@Excel(name = "编号", width = 20)
	@ApiModelProperty(value = "编号")
	private String code;

	/**
	 * 起点
	 */
	@Excel(name = "起点", width = 20)
	@ApiModelProperty(value = "起点")
	private String startPoint;

	/**
	 * 终点
	 */
	@Excel(name = "终点", width = 20)
	@ApiModelProperty(value = "终点")
	private String endPoint;

	/**
	 * 管线性质
	 */
	@Excel(name = "管线性质", width = 20)
	@ApiModelProperty(value = "管线性质")
	private String netType;

	/**
	 * 起点埋深
	 */
	@Excel(name = "起点埋深", width = 20)
	@ApiModelProperty(value = "起点埋深")
	private String startDeep;

	/**
	 * 终点埋深
	 */
	@Excel(name = "终点埋深", width = 20)
	@ApiModelProperty(value = "终点埋深")
	private String endDeep;

	/**
	 * 起点高程
	 */
	@Excel(name = "起点高程", width = 20)
	@ApiModelProperty(value = "起点高程")
	private String startZ;

	/**
	 * 终点高程
	 */
	@Excel(name = "终点高程", width = 20)
	@ApiModelProperty(value = "终点高程")
	private String endZ;

	/**
	 * 材质
	 */
	@Excel(name = "材质", width = 20)
	@ApiModelProperty(value = "材质")
	private String lineTexture;

	/**
	 *  埋设方式
	 */
	@Excel(name = "埋设方式", width = 20)
	@ApiModelProperty(value = "埋设方式")
	private String layWay;

	/**
	 * 管径
	 */
	@Excel(name = "管径", width = 20)
	@ApiModelProperty(value = "管径")
	private String ds;

	/**
	 * 线型
	 */
	@Excel(name = "线型", width = 20)
	@ApiModelProperty(value = "线型")
	private String lineType;

	/**
     * 流向0正向1反向2双向
     */
    @ExcelIgnore
    @ApiModelProperty(value = "流向0正向1反向2双向")
    private Integer directionId;
    
    /**
     * 流向0正向1反向2双向
     */
    @Excel(name = "流向", width = 20)
    @ApiModelProperty(value = "流向0正向1反向2双向")
    private String directionName;
    
    /**
	 * 道路名
	 */
	@Excel(name = "道路名", width = 20)
	@ApiModelProperty(value = "道路名")
	private String roadName;
	
	/**
     * 线长度
     */
    @Excel(name = "线长度", width = 20)
    @ApiModelProperty(value = "线长度")
    private String lineLength;

	/**
	 * 道路id
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "道路id")
	private Long roadId;

	/**
	 * 探测日期
	 */
	@Excel(name = "探测日期", width = 20)
	@ApiModelProperty(value = "探测日期")
	private LocalDateTime detectDate;

	/**
     * 竣工日期
     */
    @Excel(name = "竣工日期", width = 20)
    @ApiModelProperty(value = "竣工日期")
    private LocalDateTime completedDate;
	
	/**
	 * 备注    
	 */
	@Excel(name = "备注", width = 20)
	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * 健康度
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "健康度")
	private String health;

	/**
	 * 充溢度
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "充溢度")
	private String lastFull;

	/**
	 * 流量
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "流量")
	private String flow;

	/**
	 * 坡度
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "坡度")
	private String slope;

	/**
	 * 起点经纬度
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "起点经纬度")
	private String startxy;

	/**
	 * 终点经纬度
	 */
	@ExcelIgnore
	@ApiModelProperty(value = "终点经纬度")
	private String endxy;

    /**
     * 文件ID集合，逗号隔开
     */
    @ExcelIgnore
    @ApiModelProperty(value = "文件ID集合，逗号隔开")
    private String fileIds;

    private List<String> filePaths;
}

/*
 * Declares pipe network analysis operations without extending IService, so no generic CRUD comes
 * with it. Several analysis methods return void and hand nothing back to the caller. The two
 * export methods write into the supplied HttpServletResponse instead of returning a Workbook.
 */
package com.valdanix.nbgwfx.service;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.ManHoleConcatLinesDTO;
import com.valdanix.nbgwfx.api.dto.response.ManHoleDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.NameValueDTO;
import com.valdanix.nbgwfx.dao.entity.HsLine;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * LargeTube is the only analysis method taking an argument, a single HsLine; the other statistics
 * methods take no input.
 */
public interface PipeAnalyzeService {

	/**
	 * 查询上下游管线
	 * status 1=上游 2=下游
	 */
	Result<List<NameValueDTO>> exroadLine(String netType);

	/**
	 * 大变小管线统计
	 */
	void largeToSmall();

	/**
	 * 近管径异常管线统计
	 */
	void LargeTube(HsLine hsLine);

	/**
	 * 问题管段统计结果
	 */
	Result getProblemLine();
	/**
	 * 高径错位问题统计
	 */
	void errorDirection();
	/**
	 * 流向倒置问题统计
	 */
	void inverseSlope();
	/**
	 * 截头问题问题统计
	 */
	void beheaded();
	/**
	 * 未全匹配问题统计
	 */
	void notAll();

	/**
	 * 导出分析结果
	 */
	void exportAnal(HttpServletResponse response);

	/**
	 * 指定附近 检查井
	 *
	 * type 1=远 2=近
	 *
	 */
	Result<List<NameValueDTO>> exroadPoint(Integer type);
	/**
	 * 导出数据结果
	 *
	 */
	void exportStationData(HttpServletResponse response);

	/**
	 * 查询井节点管网
	 *
	 */
	Result<ManHoleConcatLinesDTO> manholeLines(String code);

	/**
	 * 点击井节点弹窗
	 *
	 */
	Result<ManHoleDetailDTO> manholePopUp(String code);
}

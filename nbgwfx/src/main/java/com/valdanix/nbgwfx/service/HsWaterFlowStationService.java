/*
 * Declares HsWaterFlowStation operations over MyBatis-Plus IService, mirroring the rain station
 * service. It adds file import and separate checks on manhole and line values. Each check takes
 * the value plus an id, and exports return POI Workbooks.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterFlowStation;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 流量计信息 服务类
 * </p>
 */
public interface HsWaterFlowStationService extends IService<HsWaterFlowStation> {

    Result getAllByPage(Page page, String keyword, Boolean online);

    Result deleteByIds(List<Long> ids);

    Result addOrUpdate(WaterFlowDetailDTO flowDetail);

    Result getDetail(Long id);

    /**
     * Returns a Result and declares no checked exception, unlike HsPointService.importPoint, which
     * throws IOException.
     */
    Result importWaterFlow(MultipartFile file);

    Workbook exportWaterFlowTemplate();

    Workbook exportWaterFlow(String keyword);

    Result judgeCode(String code,Long id);

    Result judgeName(String name,Long id);

    Result judgeManHole(String manHole,Long id);

    Result judgeLine(String line,Long id);

    Result<WaterFlowDetailDTO> getDetailByCode(String code);
}

/*
 * Declares HsWaterLevelStation operations over MyBatis-Plus IService. It follows the flow station
 * pattern of paging, batch delete, create-or-update, id and code lookups, and code, name and
 * manhole checks, but has no import. Exports return POI Workbooks.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsWaterLevelStation;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p>
 * 水位监测信息 服务类
 * </p>
 */
public interface HsWaterLevelStationService extends IService<HsWaterLevelStation> {

    /**
     * The extra Integer type filter sets this paging apart from the rain and flow station
     * versions, which take only keyword and online.
     */
    Result getAllByPage(Page page, String keyword, Boolean online, Integer type);

    Result deleteByIds(List<Long> ids);

    Result addOrUpdate(WaterLevelDetailDTO waterLevelDetail);

    Result getDetail(Long id);

    Workbook exportWaterLevel(String keyword);

    Workbook exportWaterLevelTemplate();

    Result judgeCode(String code,Long id);

    Result judgeName(String name,Long id);

    Result judgeManHole(String manHole,Long id);

    Result<WaterLevelDetailDTO> getDetailByCode(String code);
}

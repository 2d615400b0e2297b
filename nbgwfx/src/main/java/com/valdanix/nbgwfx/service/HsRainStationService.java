/*
 * Declares HsRainStation operations over MyBatis-Plus IService. They cover filtered paging, batch
 * delete by ids, create-or-update from a RainDetailDTO, and code and name checks that take an id
 * alongside the value. Exports come back as POI Workbooks.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.response.RainDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsRainStation;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p>
 * 雨量信息 服务类
 * </p>
 */
public interface HsRainStationService extends IService<HsRainStation> {

    Result getAllByPage(Page page, String keyword, Boolean online);

    Result deleteByIds(List<Long> ids);

    Result addOrUpdate(RainDetailDTO rainDetail);

    Result getDetail(Long id);

    Workbook exportRain(String keyword);

    Workbook exportRainTemplate();

    Result judgeCode(String code,Long id);

    Result judgeName(String name,Long id);

    /**
     * The only method here with a typed Result, carrying the same RainDetailDTO that addOrUpdate
     * accepts.
     */
    Result<RainDetailDTO> getDetailByCode(String code);
}

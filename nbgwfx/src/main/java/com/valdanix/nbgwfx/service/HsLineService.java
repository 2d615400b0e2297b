/*
 * Declares HsLine operations on top of MyBatis-Plus IService, which already brings generic CRUD
 * for the entity. The added methods are keyed either by numeric id or by code string, and most
 * answer with the project's Result wrapper. The exports are the exception and hand back a
 * spreadsheet object.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.HsLineDetailDTO;
import com.valdanix.nbgwfx.api.dto.response.LineDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsLine;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p>
 * 管线 服务类
 * </p>
 */
public interface HsLineService extends IService<HsLine> {

    Result addOrUpdate(HsLineDetailDTO detail);

    Result detail(Long id);

    Result deleteByIds(List<Long> ids);

    Result getAllByPage(Page page, String type, String lineType, String texture, String content, String ds, String deepWay);

    /**
     * Returns a POI Workbook instead of writing to a stream, so the caller chooses where it goes.
     */
    Workbook exportLine(String type, String lineType, String texture, String content);

    Workbook exportLineTemplate();

    Result<HsLineDetailDTO> detailByCode(String code);

    Result judgeCode(String code,Long id);

    Result<LineDetailDTO> detailByCodeNew(String code);
}

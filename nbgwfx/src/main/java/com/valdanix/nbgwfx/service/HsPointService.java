/*
 * Declares HsPoint operations over MyBatis-Plus IService. Unlike HsLineService, adding and
 * updating are separate methods, and records can also be imported from an uploaded file. Most
 * methods answer with Result, while the exports return POI Workbooks.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.HsPointDetailDTO;
import com.valdanix.nbgwfx.dao.entity.HsPoint;

import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 检查井点位 服务类
 * </p>
 */
public interface HsPointService extends IService<HsPoint> {

    Result detail(Long id);

    Result deleteByIds(List<Long> ids);

    Result getAllByPage(Page page, String type, String content);

    Workbook exportPoint(String type, String content);

    Workbook exportPointTemplate();

    Result detailByCode(String code);

    Result judgeCode(String code,Long id);

    Result addPoint(HsPointDetailDTO detail);

    Result updatePoint(HsPointDetailDTO detail);

    /**
     * Unlike its siblings it returns nothing and lets an IOException from reading the upload
     * propagate, so callers must handle that failure themselves.
     */
    void importPoint(MultipartFile file) throws IOException;
}

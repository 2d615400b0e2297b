/*
 * Declares read queries over HsRainRealData on top of MyBatis-Plus IService. The history page and
 * curve both take a station id plus a beginTime and endTime pair as Long values, and every method
 * returns Result.
 */
package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.dao.entity.HsRainRealData;

/**
 * <p>
 * 雨量显示数据 服务类
 * </p>
 */
public interface HsRainRealDataService extends IService<HsRainRealData> {

    Result getRainPage(Page page, String name, Boolean isOnline);

    Result getHisRainPage(Page page, Long id, Long beginTime, Long endTime);

    Result getHisRainCurve(Long id, Long beginTime, Long endTime);

}

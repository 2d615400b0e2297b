package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.dao.entity.HsLineData;

/**
 * <p>
 * 管线数据 服务类
 * </p>
 */
public interface HsLineDataService extends IService<HsLineData> {

}

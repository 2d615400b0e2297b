package com.valdanix.nbgwfx.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.dao.entity.HsManHoleData;

/**
 * <p>
 * 井数据 服务类
 * </p>
 */
public interface HsManHoleDataService extends IService<HsManHoleData> {

}

/*
 * Spring service bean for HsLineData rows that relies entirely on the inherited MyBatis-Plus
 * ServiceImpl CRUD methods over HsLineDataMapper, with no custom logic.
 */
package com.valdanix.nbgwfx.service.Impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.dao.entity.HsLineData;
import com.valdanix.nbgwfx.dao.mapper.HsLineDataMapper;
import com.valdanix.nbgwfx.service.HsLineDataService;

import org.springframework.stereotype.Service;

@Service
public class HsLineDataServiceImpl extends ServiceImpl<HsLineDataMapper, HsLineData> implements HsLineDataService {

}

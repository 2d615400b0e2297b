/*
 * Spring service bean for HsManHoleData rows that uses only the CRUD methods it inherits from
 * MyBatis-Plus ServiceImpl over HsManHoleDataMapper.
 */
package com.valdanix.nbgwfx.service.Impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.dao.entity.HsManHoleData;
import com.valdanix.nbgwfx.dao.mapper.HsManHoleDataMapper;
import com.valdanix.nbgwfx.service.HsManHoleDataService;

import org.springframework.stereotype.Service;

@Service
public class HsManHoleDataServiceImpl extends ServiceImpl<HsManHoleDataMapper, HsManHoleData> implements HsManHoleDataService {

}

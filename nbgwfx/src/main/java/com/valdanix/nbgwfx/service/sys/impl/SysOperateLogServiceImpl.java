/*
 * Exposes the generic MyBatis-Plus service methods for SysOperateLog records through
 * SysOperateLogMapper, adding no methods of its own.
 */
package com.valdanix.nbgwfx.service.sys.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;
import com.valdanix.nbgwfx.dao.mapper.sys.SysOperateLogMapper;
import com.valdanix.nbgwfx.service.sys.SysOperateLogService;

import org.springframework.stereotype.Service;

@Service
public class SysOperateLogServiceImpl extends ServiceImpl<SysOperateLogMapper, SysOperateLog> implements SysOperateLogService {

}

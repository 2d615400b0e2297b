package com.valdanix.nbgwfx.dao.mapper.sys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;

/**
 * <p>
 * 操作日志信息 Mapper 接口
 * </p>
 *
 */
public interface SysOperateLogMapper extends BaseMapper<SysOperateLog> {

}

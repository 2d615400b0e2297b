package com.valdanix.nbgwfx.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;

/**
 * <p>
 * 操作日志 服务类
 * </p>
 */
public interface SysOperateLogService extends IService<SysOperateLog> {

}

/*
 * Wraps methods annotated with @Log, timing each call and recording one operation-log row whether
 * the call returns or throws. The user, IP and description are gathered before the target runs. On
 * failure the exception message is added to the description and the exception is rethrown. The row
 * is handed to a hutool thread-pool task that calls SysOperateLogService, so the save does not
 * delay the method's result or exception.
 */
package com.valdanix.nbgwfx.aop.aspect;

import cn.hutool.core.thread.ThreadUtil;

import com.valdanix.nbgwfx.aop.annotation.Log;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.security.util.SecurityUtil;
import com.valdanix.nbgwfx.service.sys.SysOperateLogService;

import java.time.Instant;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>Description: 日志切面 </p>
 */
@Aspect
@Component
public class LogAspect {

    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    @Resource
    private SysOperateLogService operateLogService;

    private LogAspect() {
    }

    @Pointcut("@annotation(com.valdanix.nbgwfx.aop.annotation.Log)")
    public void pointCut() {

    }

    /**
     * 设置操作日志切入点 记录操作日志 在注解的位置切入代码
     */
    @Around("pointCut()")
    public Object log(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        MethodSignature signature = ((MethodSignature) joinPoint.getSignature());
        // A StringBuffer so the catch can append to it: desc X with exception message m becomes
        // X出现异常，m, which the pool task then saves.
        StringBuffer desc = new StringBuffer(signature.getMethod().getAnnotation(Log.class).desc());
        // Read on the calling thread before proceeding; the pool task uses these captured values.
        SysUser sysUser = (SysUser) SecurityUtil.getCurrentUserInfo();
        String ip = SecurityUtil.getCurrentUserIp();
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            desc.append("出现异常，").append(e.getMessage());
            log.error(desc.toString());
            throw e;
        } finally {
            // end - start is wall-clock milliseconds of the target's run, recorded for success and
            // failure alike.
            long end = System.currentTimeMillis();
            ThreadUtil.execute(() -> {
                operateLogService.save(SysOperateLog.builder()
                        .operator(sysUser.getUsername())
                        .operateRole(sysUser.getRoles().stream().map(SysRole::getName).collect(Collectors.joining(",")))
                        .operateTime(Instant.now().toEpochMilli())
                        .operatorIp(ip)
                        .operateActive(desc.toString())
                        .executeTime(end - start)
                        .build());
            });
        }
    }
}

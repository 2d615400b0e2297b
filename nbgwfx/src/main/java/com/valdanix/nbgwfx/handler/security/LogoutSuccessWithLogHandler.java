/*
 * Answers a successful logout with a JSON success result and records the logout in the operation
 * log on a background thread. onLogoutSuccess reads the start time and client IP on the request
 * thread. It hands the SysUser principal to a pool task that saves a SysOperateLog entry with the
 * username, the comma-joined role names, that time and that IP. Meanwhile it writes
 * Result.success(ExceptionEnum.LOGOUT_SUCCESS) to the response.
 */
package com.valdanix.nbgwfx.handler.security;

import cn.hutool.core.thread.ThreadUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.security.util.SecurityUtil;
import com.valdanix.nbgwfx.service.sys.SysOperateLogService;

import java.io.IOException;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * @description: 退出的日志信息处理
 */
@Component
public class LogoutSuccessWithLogHandler implements LogoutSuccessHandler {
    @Resource
    private ObjectMapper objectMapper;

    @Resource
    private SysOperateLogService operateLogService;


    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response,
                                Authentication authentication) throws IOException {
        // Taken before the task is queued, so the logged time is when the logout was handled, not
        // when the log row is written.
        long start = System.currentTimeMillis();
        // Read on the request thread too: the container may recycle the request once the response
        // is complete.
        String ip = SecurityUtil.getIpAddress(request);
        // 设置返回格式
        response.setContentType("application/json;charset=UTF-8");
        // Saving runs on a hutool thread pool, so the response does not wait for the database
        // write, and an exception thrown in the task does not reach the client.
        ThreadUtil.execute(() -> {
            SysUser sysUser = (SysUser) authentication.getPrincipal();
            operateLogService.save(SysOperateLog.builder()
                    .operator(sysUser.getUsername())
                    .operateRole(sysUser.getRoles().
                            parallelStream().
                            map(SysRole::getName).
                            collect(Collectors.joining(",")))
                    .operateTime(start)
                    .operatorIp(ip)
                    .operateActive("登出")
                    .build());
        });

        response.getWriter().write(objectMapper.writeValueAsString(Result.success(ExceptionEnum.LOGOUT_SUCCESS)));

    }

}

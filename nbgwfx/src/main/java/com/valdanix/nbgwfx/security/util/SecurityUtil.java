/*
 * Static helpers that read the current login from the Spring Security context and the client
 * address from the current servlet request, used for example by the password change in
 * SysUserServiceImpl.
 */
package com.valdanix.nbgwfx.security.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 安全工具：当前登录用户与客户端地址
 */
public class SecurityUtil {

    /**
     * 当前认证的 principal（登录后为 SysUser），未认证时为 null
     */
    public static Object getCurrentUserInfo() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // The principal may be a value other than SysUser, such as an anonymous principal, so
        // callers check its type as modifyPassword does.
        return authentication == null ? null : authentication.getPrincipal();
    }

    /**
     * 当前请求的客户端地址
     */
    public static String getCurrentUserIp() {
        // Works only on a thread bound to a servlet request; elsewhere currentRequestAttributes
        // throws IllegalStateException.
        return getIpAddress(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
    }

    /**
     * 客户端地址：X-Forwarded-For 的第一个值，其次 X-Real-IP，最后 remoteAddr
     */
    public static String getIpAddress(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.hasText(ip)) {
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        // X-Real-IP is returned as sent, without trimming.
        return StringUtils.hasText(ip) ? ip : request.getRemoteAddr();
    }
}

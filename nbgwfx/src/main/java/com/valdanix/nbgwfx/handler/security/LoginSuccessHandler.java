/*
 * Builds the JSON reply a client gets after a successful Spring Security login.
 * onAuthenticationSuccess takes the authenticated SysUser principal and copies its same-named
 * properties into a UserLoginDTO. It reduces each role to its id and name, uses the HTTP session
 * id as the token, and adds the user's resources from SysResourceService. It then writes
 * Result.success of that DTO to the response writer, after setting the content type so the body
 * goes out as UTF-8 JSON.
 */
package com.valdanix.nbgwfx.handler.security;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.nbgwfx.aop.annotation.Log;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.dto.request.login.UserLoginDTO;
import com.valdanix.nbgwfx.api.dto.response.sys.SysRoleDTO;
import com.valdanix.nbgwfx.dao.entity.sys.SysRole;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.service.sys.SysResourceService;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * security 登录成功之后的逻辑
 *
 */
@Component
public class LoginSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
    private static final Logger log = LoggerFactory.getLogger(LoginSuccessHandler.class);

    @Resource
    private ObjectMapper objectMapper;


    @Resource
    private SysResourceService hsSysResourceService;

    /**
     * onAuthenticationSuccess:UserDetails spring security 包下的用户信息对象 这里我使用的是自己
     */
    @Log(desc = "登录")
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication) throws IOException {
        // 用户详情
        SysUser principal = (SysUser) authentication.getPrincipal();

        // 设置返回格式
        response.setContentType("application/json;charset=UTF-8");
        // 得到session
        HttpSession session = request.getSession();

        UserLoginDTO userLoginDTO = new UserLoginDTO();
        // Only properties that match by name go across here; the roles, token and resource set
        // below overwrite or add to what this copy leaves.
        BeanUtils.copyProperties(principal, userLoginDTO);

        List<SysRole> hsSysRoles = principal.getRoles();
        // Each role keeps only its id and name in the reply, and an empty role list yields an
        // empty array; getRoles must not return null, since forEach is called on it.
        List<SysRoleDTO> roles = Lists.newArrayList();
        hsSysRoles.forEach(e->{
            SysRoleDTO role = new SysRoleDTO();
            role.setName(e.getName());
            role.setId(e.getId());
            roles.add(role);
        });
        userLoginDTO.setRoles(roles);


        // The session id serves as the token, so the session must already exist;
        // request.getSession() above creates it if there is none.
        userLoginDTO.setToken(session.getId());

        userLoginDTO.setResource(hsSysResourceService.getUserResource(principal.getId()));

        log.info("登陆成功");
        // 写入到返回的流
        response.getWriter().write(objectMapper.writeValueAsString(Result.success(userLoginDTO)));
    }
}

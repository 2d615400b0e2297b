/*
 * Base for endpoint tests. It boots the whole Spring application with MockMvc, and before every
 * test it logs in as admin and keeps that session so subclasses can attach it to their requests.
 */
package com.valdanix.nbgwfx;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * 接口测试基类：整个程序（真实的 MariaDB、Redis 与 GIS 数据服务替身），以管理员登录后的会话调用
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {

    @Resource
    protected MockMvc mockMvc;

    /** 管理员登录后的会话 */
    protected MockHttpSession session;

    @BeforeEach
    void login() throws Exception {
        // The code-0 check fails the test before any subclass step if login is refused.
        // getSession(false) returns the session that the login request created.
        session = (MockHttpSession) mockMvc.perform(post("/login").param("username", "admin").param("password", "admin123"))
                .andExpect(jsonPath("$.code").value(0)).andReturn().getRequest().getSession(false);
    }
}

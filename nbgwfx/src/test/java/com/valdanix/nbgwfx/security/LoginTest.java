/*
 * Spring Boot integration tests that drive the security endpoints through MockMvc against the real
 * database and Redis: password login, SMS-code login, logout, and refusal of requests without a
 * login. login() returns the session of a successful admin login, which logout and
 * refusedWithoutLogin reuse. sendCode reads the issued code from Redis rather than from the
 * response. assertLogged polls the operate-log table because those rows are written on a thread
 * pool. smsLogin creates its own user and role link and removes both in a finally block, so the
 * rows go even when an assertion fails.
 */
package com.valdanix.nbgwfx.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.nbgwfx.api.exception.ExceptionEnum;
import com.valdanix.nbgwfx.dao.entity.sys.SysOperateLog;
import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.entity.sys.SysUserRole;
import com.valdanix.nbgwfx.dao.mapper.sys.SysOperateLogMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserMapper;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserRoleMapper;
import com.valdanix.nbgwfx.security.sms.service.impl.RedisCodeGenerator;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * 登录、短信登录、登出、未登录拒绝
 */
@SpringBootTest
@AutoConfigureMockMvc
class LoginTest {

    @Resource
    private MockMvc mockMvc;
    @Resource
    private SysOperateLogMapper operateLogMapper;
    @Resource
    private SysUserMapper sysUserMapper;
    @Resource
    private SysUserRoleMapper sysUserRoleMapper;
    @Resource
    private StringRedisTemplate stringRedisTemplate;
    @Resource
    private PasswordEncoder passwordEncoder;

    /**
     * Asserts code 0 before returning. getSession(false) hands back the session this request
     * created, or null if it created none.
     */
    private MockHttpSession login() throws Exception {
        return (MockHttpSession) mockMvc.perform(post("/login").param("username", "admin").param("password", "admin123"))
                .andExpect(jsonPath("$.code").value(0)).andReturn().getRequest().getSession(false);
    }

    /** 日志在线程池里写入，稍等片刻 */
    private void assertLogged(String operator, String active, long since) throws InterruptedException {
        // Fifty attempts with 100 ms sleeps, so a missing log fails after roughly five seconds.
        for (int i = 0; i < 50; i++) {
            // Matches operator, action and a time not earlier than since, so rows left by earlier
            // runs or earlier logins do not satisfy the check.
            if (operateLogMapper.selectCount(new LambdaQueryWrapper<SysOperateLog>().eq(SysOperateLog::getOperator, operator)
                    .eq(SysOperateLog::getOperateActive, active).ge(SysOperateLog::getOperateTime, since)) > 0) {
                return;
            }
            Thread.sleep(100);
        }
        fail("no operate log " + active);
    }

    private String sendCode(String mobile) throws Exception {
        String body = mockMvc.perform(get("/sms/code").param("mobile", mobile)).andExpect(jsonPath("$.code").value(0))
                .andReturn().getResponse().getContentAsString();
        // The code is stored under RedisCodeGenerator.KEY_PREFIX plus the mobile, so the test can
        // read it without an SMS gateway.
        String code = stringRedisTemplate.opsForValue().get(RedisCodeGenerator.KEY_PREFIX + mobile);
        assertNotNull(code);
        // The response must not echo the code; it only reaches the user through the stored value.
        assertFalse(body.contains(code));
        return code;
    }

    @Test
    void formLogin() throws Exception {
        // Taken before the request so that assertLogged accepts only the log row written by this
        // login.
        long start = System.currentTimeMillis();
        mockMvc.perform(post("/login").param("username", "admin").param("password", "admin123"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.username").value("admin"))
                .andExpect(jsonPath("$.data.roles").isNotEmpty())
                .andExpect(jsonPath("$.data.token").isNotEmpty())
                .andExpect(jsonPath("$.data.resource").exists());
        assertLogged("admin", "登录", start);
        // A wrong password must fail with code 1 and the fixed message, without revealing which
        // field was wrong.
        mockMvc.perform(post("/login").param("username", "admin").param("password", "wrong"))
                .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("用户名或密码错误"));
    }

    @Test
    void smsLogin() throws Exception {
        // "139" plus 8 random digits gives an 11-digit number that is unlikely to clash with
        // existing users across runs.
        String mobile = "139" + RandomUtil.randomNumbers(8);
        SysUser user = new SysUser();
        user.setUsername("sms" + mobile);
        user.setPassword(passwordEncoder.encode("sms123"));
        user.setMobile(mobile);
        user.setStatus(1);
        sysUserMapper.insert(user);
        SysUserRole link = new SysUserRole();
        link.setUserId(user.getId());
        // Links the user to role 1 so the account has at least one role.
        link.setRoleId(1L);
        sysUserRoleMapper.insert(link);
        try {
            String code = sendCode(mobile);
            // Prefixing "x" gives a wrong code, which must be refused while the real one stays
            // usable for the next call.
            mockMvc.perform(post("/sms/login").param("mobile", mobile).param("code", "x" + code))
                    .andExpect(jsonPath("$.code").value(1));
            mockMvc.perform(post("/sms/login").param("mobile", mobile).param("code", code))
                    .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.username").value(user.getUsername()));
            // 用过的码已删除；停用的账号不能登录
            mockMvc.perform(post("/sms/login").param("mobile", mobile).param("code", code))
                    .andExpect(jsonPath("$.code").value(1));
            // Disables the account before asking for a fresh code, so the refusal that follows can
            // only come from the status and not from a used code.
            user.setStatus(0);
            sysUserMapper.updateById(user);
            mockMvc.perform(post("/sms/login").param("mobile", mobile).param("code", sendCode(mobile)))
                    .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("账号已停用"));
        } finally {
            // Removes the role link before the user row it points to.
            sysUserRoleMapper.delete(new LambdaQueryWrapper<SysUserRole>().eq(SysUserRole::getUserId, user.getId()));
            sysUserMapper.deleteById(user.getId());
        }
    }

    @Test
    void logout() throws Exception {
        MockHttpSession session = login();
        // Taken after login() so that only the logout log row can match.
        long start = System.currentTimeMillis();
        mockMvc.perform(post("/logout").session(session))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value(ExceptionEnum.LOGOUT_SUCCESS.getMessage()));
        assertLogged("admin", "登出", start);
    }

    @Test
    void refusedWithoutLogin() throws Exception {
        // Without a session the request must get HTTP 401 with a JSON body, not a redirect to a
        // login page.
        mockMvc.perform(get("/hsSysRoleGroup/list"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("未登录"));
        // The same URL succeeds once a logged-in session is attached, so the 401 above is caused
        // by the missing login.
        mockMvc.perform(get("/hsSysRoleGroup/list").session(login())).andExpect(jsonPath("$.code").value(0));
    }
}

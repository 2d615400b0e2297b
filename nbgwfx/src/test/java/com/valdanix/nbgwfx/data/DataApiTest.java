/*
 * Shared scaffolding for monitoring-data tests. Each test gets a random tag to prefix its rows and
 * inserts wells through point(), which registers a cleanup for each inserted row. Endpoints are
 * called through get(), which always sends the admin session and asserts code 0. Cleanups run
 * after each test in reverse registration order.
 */
package com.valdanix.nbgwfx.data;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.RandomUtil;

import com.valdanix.nbgwfx.ApiTest;
import com.valdanix.nbgwfx.dao.entity.HsPoint;
import com.valdanix.nbgwfx.dao.mapper.HsPointMapper;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 监测数据测试的公共部分：唯一前缀、管点、毫秒时间戳、带参数的 GET、收尾清理
 */
abstract class DataApiTest extends ApiTest {

    /** 第一条读数的时间（秒不为零，JSON 与 toString 写法一致） */
    static final LocalDateTime T0 = LocalDateTime.of(2001, 2, 3, 6, 0, 30);

    @Resource
    private HsPointMapper pointMapper;

    /**
     * JUnit builds a new instance for each test method by default, so every test gets its own tag
     * and its own cleanup list.
     */
    final String tag = "T_data2_" + RandomUtil.randomString(6);
    /** 收尾时按倒序执行的清理 */
    final List<Runnable> cleanups = new ArrayList<>();

    @AfterEach
    void clean() {
        // Reverse order deletes the stations and readings, registered later, before the wells they
        // refer to.
        for (int i = cleanups.size() - 1; i >= 0; i--) {
            cleanups.get(i).run();
        }
    }

    /** 程序所在时区下的毫秒时间戳 */
    static long ms(LocalDateTime t) {
        // Reads the default zone at each call, so a test that calls TimeZone.setDefault gets
        // timestamps in the new zone.
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    HsPoint point(String code, String wellDeep, String abs, String huang) {
        HsPoint p = new HsPoint();
        p.setCode(code);
        p.setWellDeep(wellDeep);
        p.setLastAbsLevel(abs);
        p.setLastHuangLevel(huang);
        pointMapper.insert(p);
        // Registered only after insert, once the generated id is set.
        cleanups.add(() -> pointMapper.deleteById(p.getId()));
        return p;
    }

    /** 以管理员会话 GET，参数成对给出 */
    ResultActions get(String url, Object... params) throws Exception {
        MockHttpServletRequestBuilder req = MockMvcRequestBuilders.get(url).session(session);
        // Params are given as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i].toString(), params[i + 1].toString());
        }
        return mockMvc.perform(req).andExpect(jsonPath("$.code").value(0));
    }
}

/*
 * Base class for the system-management API tests: each instance gets a random username prefix,
 * sends requests through the inherited mockMvc with the inherited admin session, reads answers
 * with JsonPath, and runs the cleanups subclasses register after every test. Subclasses build
 * bodies with obj, call postJson, getJson or del, and check results with read or code.
 */
package com.valdanix.nbgwfx.sys;

import cn.hutool.core.util.RandomUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;
import com.valdanix.nbgwfx.ApiTest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 系统管理测试的公共部分：唯一前缀、JSON 调用与读取、收尾清理
 */
abstract class SysApiTest extends ApiTest {

    /**
     * Six random characters keep names apart between runs; JUnit creates a new instance per test
     * method by default, so each test gets its own prefix.
     */
    final String tag = "sys2T" + RandomUtil.randomString(6);
    /** 收尾时按倒序执行的清理 */
    final List<Runnable> cleanups = new ArrayList<>();

    @AfterEach
    void clean() {
        // Runs newest first, so rows created later are removed before the rows they were built on;
        // an exception in one cleanup stops the rest.
        for (int i = cleanups.size() - 1; i >= 0; i--) {
            cleanups.get(i).run();
        }
    }

    /** 键值成对给出的 JSON 对象（值可为空） */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // kv must have even length: an odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String key fails the cast. LinkedHashMap keeps the given key order in the serialized
        // JSON.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 以管理员会话调用，回答的 JSON 文本 */
    String call(MockHttpServletRequestBuilder req) throws Exception {
        return text(mockMvc.perform(req.session(session)).andReturn());
    }

    /** 回答正文（UTF-8） */
    static String text(MvcResult result) throws Exception {
        return result.getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    String postJson(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(new ObjectMapper().writeValueAsString(body)));
    }

    String getJson(String url, Object... params) throws Exception {
        MockHttpServletRequestBuilder req = MockMvcRequestBuilders.get(url);
        // Values go through toString, so a null value throws NullPointerException instead of
        // sending an empty parameter.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i].toString(), params[i + 1].toString());
        }
        return call(req);
    }

    String del(String url) throws Exception {
        return call(MockMvcRequestBuilders.delete(url));
    }

    static <T> T read(String json, String path) {
        return JsonPath.read(json, path);
    }

    static int code(String json) {
        // The cast unboxes to int, so an answer without a code throws from JsonPath instead of
        // returning a default.
        return read(json, "$.code");
    }
}

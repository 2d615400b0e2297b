/*
 * Issues and checks one-time SMS codes in Redis. generator stores a six-digit code under sms:code:
 * plus the mobile with a five-minute expiry, and check compares the code and then deletes it.
 * Issuing again for the same mobile replaces the earlier code.
 */
package com.valdanix.nbgwfx.security.sms.service.impl;

import cn.hutool.core.util.RandomUtil;

import com.valdanix.nbgwfx.security.sms.code.Code;
import com.valdanix.nbgwfx.security.sms.service.CodeGenerator;

import java.time.Duration;
import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 6 位数字验证码，按手机号保存在 Redis，5 分钟过期
 */
@Component
public class RedisCodeGenerator implements CodeGenerator {

    public static final String KEY_PREFIX = "sms:code:";

    private static final Duration TTL = Duration.ofMinutes(5);

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public Code generator(String mobile) {
        // Six random digits kept as text, so leading zeros survive.
        String code = RandomUtil.randomNumbers(6);
        stringRedisTemplate.opsForValue().set(KEY_PREFIX + mobile, code, TTL);
        return new Code(code, mobile, LocalDateTime.now().plus(TTL));
    }

    /**
     * 校验验证码：不符或已过期返回 false；通过后删除，一码一用
     */
    public boolean check(String mobile, String code) {
        String saved = stringRedisTemplate.opsForValue().get(KEY_PREFIX + mobile);
        // A missing key (never issued, or expired) or a null or different code fails without
        // deleting anything, so the user may retry until the code expires.
        if (saved == null || !saved.equals(code)) {
            return false;
        }
        // 只有删除成功的一次请求通过
        return Boolean.TRUE.equals(stringRedisTemplate.delete(KEY_PREFIX + mobile));
    }
}

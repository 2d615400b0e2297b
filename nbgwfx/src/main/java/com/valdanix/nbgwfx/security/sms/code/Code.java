package com.valdanix.nbgwfx.security.sms.code;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 短信验证码
 */
@Data
@AllArgsConstructor
public class Code {

    /**
     * 验证码
     */
    private String code;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 过期时间
     */
    private LocalDateTime expireTime;
}

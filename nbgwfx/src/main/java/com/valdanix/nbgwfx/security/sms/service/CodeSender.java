package com.valdanix.nbgwfx.security.sms.service;

/**
 * <h1>验证码发送接口</h1>
 *
 */
public interface CodeSender {

    /**
     * <h2>发送验证码</h2>
     * @param mobile 手机号
     * @param code 验证码
     */
    void send(String mobile, String code);
}

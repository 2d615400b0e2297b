/*
 * Implements CodeSender by writing the mobile number and code to the info log; no message is
 * actually delivered.
 */
package com.valdanix.nbgwfx.security.sms.service.impl;

import com.valdanix.nbgwfx.security.sms.service.CodeSender;

import lombok.extern.slf4j.Slf4j;

/**
 * 默认短信验证码发送器
 *
 */
@Slf4j
public class DefaultCodeSender implements CodeSender {


    @Override
    public void send(String mobile, String code) {
        // 未接入短信服务，仅打印日志
        log.info("手机号码[{}]验证码[{}]发送成功",mobile,code);
    }
}

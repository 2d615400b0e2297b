/*
 * Exposes GET /sms/code, which generates a login code for a mobile number and sends it by SMS; per
 * SecurityConfig it is the only path open without a session.
 */
package com.valdanix.nbgwfx.controller;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.security.sms.code.Code;
import com.valdanix.nbgwfx.security.sms.service.CodeGenerator;
import com.valdanix.nbgwfx.security.sms.service.CodeSender;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 短信验证码
 */
@Api(tags = "短信验证码")
@RestController
@RequestMapping("/sms")
public class SmsCodeController {

    @Resource
    private CodeGenerator codeGenerator;

    @Resource
    private CodeSender codeSender;

    /**
     * The String argument selects Result.success(T), so the reply is code 0 with message "成功" and
     * the notice text as data.
     */
    @ApiOperation("发送登录验证码")
    @GetMapping("/code")
    public Result<String> sendCode(@RequestParam String mobile) {
        Code code = codeGenerator.generator(mobile);
        // The sender receives the mobile stored in the generated Code rather than the raw request
        // parameter.
        codeSender.send(code.getMobile(), code.getCode());
        // 验证码只经短信发出，不放进应答
        return Result.success("验证码已发送");
    }
}

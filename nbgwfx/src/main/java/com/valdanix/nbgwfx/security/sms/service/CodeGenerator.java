package com.valdanix.nbgwfx.security.sms.service;

import com.valdanix.nbgwfx.security.sms.code.Code;

/**
 * 验证码生成器接口
 *
 */
public interface CodeGenerator {

    /**
     *  生成并保存验证码和其冗余信息
     * @param mobile 手机号
     * @return 验证码Code对象
     */
    Code generator(String mobile);

}

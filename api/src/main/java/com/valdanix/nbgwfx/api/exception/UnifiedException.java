/*
 * Unchecked business error; the enum constructor keeps only the enum's message, not its code.
 */
package com.valdanix.nbgwfx.api.exception;

/**
 * 统一业务异常，消息返回给调用方
 */
public class UnifiedException extends RuntimeException {

    public UnifiedException(String message) {
        super(message);
    }

    public UnifiedException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMessage());
    }
}

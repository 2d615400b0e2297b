/*
 * Turns any UnifiedException escaping a controller into Result.fail carrying its message, sent as
 * the response body; exceptions of other types are not handled here.
 */
package com.valdanix.nbgwfx.handler.exception;

import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.api.exception.UnifiedException;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常统一转为失败结果
 */
@RestControllerAdvice
public class UnifiedExceptionHandler {

    @ExceptionHandler(UnifiedException.class)
    public Result handle(UnifiedException e) {
        return Result.fail(e.getMessage());
    }
}

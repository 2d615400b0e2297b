/*
 * Wraps every API answer in one shape of numeric code, message and optional payload. Results are
 * built only through the static factories, which all pass through of.
 */
package com.valdanix.nbgwfx.api;

import com.valdanix.nbgwfx.api.exception.ExceptionEnum;

import lombok.Data;

/**
 * 统一返回结果：code 0 成功，1 失败
 */
@Data
public class Result<T> {

    public static final int SUCCESS = 0;

    public static final int FAIL = 1;

    private Integer code;

    private String message;

    private T data;

    /**
     * The only place that fills all three fields, so each factory differs just in the code,
     * message and data it passes.
     */
    private static <T> Result<T> of(int code, String message, T data) {
        Result<T> result = new Result<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    /**
     * Example: success(list) gives code 0, message "成功" and the list as data. A String argument
     * also lands here, because a String is not an ExceptionEnum.
     */
    public static <T> Result<T> success(T data) {
        return of(SUCCESS, "成功", data);
    }

    /**
     * Takes only the message from the enum; the code is SUCCESS and data stays null.
     */
    public static <T> Result<T> success(ExceptionEnum exceptionEnum) {
        return of(SUCCESS, exceptionEnum.getMessage(), null);
    }

    public static <T> Result<T> fail(String message) {
        return of(FAIL, message, null);
    }

    public static <T> Result<T> fail(ExceptionEnum exceptionEnum) {
        return of(FAIL, exceptionEnum.getMessage(), null);
    }
}

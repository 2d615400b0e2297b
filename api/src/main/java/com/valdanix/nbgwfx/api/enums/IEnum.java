/*
 * Same shape as AEnum: enums expose an Integer code and a message.
 */
package com.valdanix.nbgwfx.api.enums;

public interface IEnum {

    Integer getCode();

    String getMessage();
}

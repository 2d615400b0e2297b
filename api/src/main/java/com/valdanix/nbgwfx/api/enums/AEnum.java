/*
 * Contract for enums that expose an Integer code and a text message.
 */
package com.valdanix.nbgwfx.api.enums;

public interface AEnum {

    Integer getCode();

    String getMessage();
}

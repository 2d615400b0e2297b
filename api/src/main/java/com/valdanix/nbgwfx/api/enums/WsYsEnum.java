/*
 * Codes for sewage, rain and combined flow.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: WsYsEnum
 * @Description: 污水雨水合流
 **/
public enum  WsYsEnum {

    WS("WS"),
    YS("YS"),
    /**
     * The stored code is HS, not the constant name WY.
     */
    WY("HS");

    private String name;

    WsYsEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

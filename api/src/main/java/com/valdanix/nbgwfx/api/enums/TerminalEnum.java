/*
 * Maps terminal type to its stored integer, 0 for web and 1 for app, matching the type codes in
 * SysResourceDTO.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * 终端类型枚举
 */
public enum TerminalEnum {

    WEB(0, "web端"),
    APP(1, "app端");

    private final Integer type;

    private final String desc;

    TerminalEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Maps enable status to its stored integer, 0 for disabled and 1 for enabled, each with a readable
 * label.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * 启用状态枚举
 */
public enum EnableStatusEnum {

    UNABLE(0, "停用"),
    ENABLE(1, "启用");

    private final Integer type;

    private final String desc;

    EnableStatusEnum(Integer type, String desc) {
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

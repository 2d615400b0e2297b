/*
 * Says whether a well cover is anti-theft or not. Each constant keeps its Chinese label.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: WellTypeEnum
 * @Description: 井盖防盗类型
 **/
public enum  WellTypeEnum {

    FEI_FANG_DAO("非防盗"),
    FANG_DAO("防盗");

    private String name;

    WellTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

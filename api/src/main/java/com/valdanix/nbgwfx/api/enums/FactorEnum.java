/*
 * Pairs monitoring factors with a channel code and a Chinese display name, both read through
 * getters.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: FactorEnum
 * @Description: 监测因子编码及名称
 **/
public enum FactorEnum {

    FLOW("Ch5", "流量"),
    SPEED("Ch2", "流速"),
    /**
     * This constant shares the code Ch1 with LEVEL, so a lookup by code alone cannot tell the two
     * apart.
     */
    FLOW_WATER_LEVEL("Ch1", "液位计流量"),
    RAIN("", "雨量"),
    LEVEL("Ch1", "液位"),
    WATER_LEVEL("waterlevel", "压力式液位计");

    private String code;
    private String name;

    FactorEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

/*
 * Lists pipe line segment kinds, such as empty pipes or vertical segments. Each constant keeps a
 * Chinese label.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: LineTypeEnum
 * @Description:  管线类型枚举类
 **/
public enum  LineTypeEnum {

    FEI_KONG("非空管"),
    KONG("空管"),
    JING_NEI_LIAN("井内连线"),
    CHUI_ZHI_GUAN("垂直管线段"),
    JIA_KONG("过河的架空线段");

    private String name;

    LineTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

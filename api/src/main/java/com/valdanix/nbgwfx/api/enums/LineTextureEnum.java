/*
 * Lists pipe line materials. Each constant keeps its display name, in Chinese or as a material
 * code such as PVC.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: LineTextureEnum
 * @Description: 管线材质
 **/
public enum  LineTextureEnum {

    SHUI_NI("水泥"),
    ZHUAN_HUN("砖混"),
    BO_LI("玻璃"),
    GANG("钢"),
    PE("PE"),
    HDPE("HDPE"),
    PVC("PVC"),
    TONG("砼"),
    ZHU_TIE("铸铁"),
    GANG_SU("钢塑");

    private String name;

    LineTextureEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

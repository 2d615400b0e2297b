/*
 * Lists well cover materials. Each constant keeps its Chinese display name.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: WellTextureEnum
 * @Description: 井盖材质
 **/
public enum  WellTextureEnum {

    TONG("砼"),
    ZHU_TIE("铸铁"),
    FU_HE("复合"),
    SHUI_NI("水泥"),
    DA_LI_SHI("大理石");

    private String name;

    WellTextureEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

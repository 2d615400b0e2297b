/*
 * Lists how a pipe line is laid, such as buried, in a trench, in a sleeve or above ground. Each
 * constant keeps a Chinese display name.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: LineLayWayEnum
 * @Description: 管线敷设方式枚举类
 **/
public enum  LineLayWayEnum {

    ZHI_MAI("直埋"),
    JU_XING("矩形管沟"),
    YUAN_XING("圆形管沟"),
    GONG_XING("拱形管沟"),
    REN_FANG("人防"),
    TAO_KUAI("管块"),
    TAO_GUAN("套管"),
    XIAO_TONG_DAO("宽度小于1.0米的小通道"),
    DI_SHANG("地上管线(包括架空)");

    private String name;

    LineLayWayEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

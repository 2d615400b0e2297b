/*
 * Media file categories. Each constant maps to the lowercase type string that getType returns.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: CatalogEnum
 * @Description: 媒体文件分类
 **/
public enum CatalogEnum {

    IMAGE("image"),
    MEDIA("media"),
    OFFICE("office"),
    FILE("file");

    private String type;

    CatalogEnum(String type) {
        this.type = type;
    }

    public String getType(){
        return this.type;
    }
}

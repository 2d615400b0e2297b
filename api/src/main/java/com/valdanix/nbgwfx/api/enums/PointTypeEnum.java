/*
 * Lists point type codes. Each constant stores the code string that getName returns, which is
 * usually the same as the constant name.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: PointTypeEnum
 * @Description: 点类型编码枚举
 **/
public enum  PointTypeEnum {

    ZMJ("ZMJ"),
    XYJ("XYJ"),
    YJ("YJ"),
    YB("YB"),
    YLJ("YLJ"),
    PJ("PJ"),
    WJ("WJ"),
    XWJ("XWJ"),
    WB("WB"),
    LG("LG"),
    HFC("HFC"),
    GYC("GYC"),
    CQJ("CQJ"),
    PBZ("PBZ"),
    /**
     * A Java identifier cannot start with a digit, so these constants spell the number out while
     * name keeps the real code. For example, THREE_T returns 3T.
     */
    THREE_T("3T"),
    FOUR_T("4T"),
    FIVE_T("5T"),
    SIX_T("6T"),

    BC("BC"),
    BJ("BJ"),
    CH("CH"),
    CSK("CSK"),
    FPC("FPC"),
    JBD("JBD"),
    JSK("JSK"),
    LCD("LCD"),
    PXD("PXD"),
    QZD("QZD"),
    RH("RH"),
    TCD("TCD"),
    WT("WT"),
    YLK("YLK"),
    ZX("ZX");




    private String name;

    PointTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

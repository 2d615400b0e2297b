/*
 * Pairs each flow direction with a numeric id and a Chinese label. getValueById maps an id back to
 * its label.
 */
package com.valdanix.nbgwfx.api.enums;

/**
 * @ClassName: LineDirectionEnum
 * @Description:  管线流向名字枚举
 **/
public enum  LineDirectionEnum {

    START_END(0, "起点到终点"),
    END_START(1, "终点到起点"),
    SHUANG_XINAG(2, "双向流动");

    private Integer id;
    private String value;

    LineDirectionEnum(Integer id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Scans every constant and returns the label of the one whose id equals the argument. For
     * example, 1 gives the end-to-start label, and an unknown id gives null. It is an instance
     * method, so it needs some constant to call it on.
     */
    public String getValueById(Integer id) {
        String res = null;
        for(LineDirectionEnum direction : LineDirectionEnum.values()) {
            // The id is called on the constant's field, which is never null, so a null argument
            // returns null instead of throwing.
            if(direction.id.equals(id)) {
                res = direction.value;
            }
        }
        return res;
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

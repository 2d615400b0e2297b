/*
 * Defines map layers, each pairing a numeric index with a REST path on an iServer data service.
 * ADDRESS holds the shared dataset-folder prefix, and the other constants append a dataset name
 * plus "features.rjson" to it. Callers turn an index into a path with getValueByXuhao.
 */
package com.valdanix.nbgwfx.api.supermap.enums;

/**
 * 图层枚举
 */
public enum LayerEnum {
    /**
     * 地址
     */
    ADDRESS(0,"/iserver/services/data-pipe_analyze/rest/data/datasources/pipe_analyze_mysql/datasets/"),
    /**
     * 区
     */
    DISTRICT(1,ADDRESS.value+"district/features.rjson"),
    /**
     * 街道点
     */
    TOWN_POINT(2,ADDRESS.value + "town_point/features.rjson"),
    /**
     * 街道面
     */
    TOWN_AREA(3,ADDRESS.value + "town/features.rjson"),
    /**
     * 管点
     */
    GUAN_POINT(4,ADDRESS.value + "point/features.rjson"),
    /**
     * 管线
     */
    GUAN_LINE(5,ADDRESS.value + "line/features.rjson"),
    /**
     * 站-水位
     */
    WATER_LEVEL(6,ADDRESS.value + "water_level_point/features.rjson"),
    /**
     * 站-流量
     */
    WATER_FLOW(7,ADDRESS.value + "water_flow_point/features.rjson"),
    /**
     * 站-雨量
     */
    RAIN(8,ADDRESS.value + "rain_point/features.rjson"),
    /**
     * 道路
     */
    ROAD(9,ADDRESS.value + "road/features.rjson")
    ;

    /**
     * Indexes run 0 to 9, one per constant, with no repeats.
     */
    private Integer xuhao;
    private String value;

    LayerEnum(Integer xuhao, String value) {
        this.xuhao = xuhao;
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the first path whose index equals the
     * argument. For example, 5 yields GUAN_LINE's path. An unknown index or null returns null.
     */
    public static String getValueByXuhao(Integer xuhao){
        String t = null;
        for (LayerEnum value : LayerEnum.values()) {
            if (value.xuhao.equals(xuhao)) {
                t = value.value;
                break;
            }
        }
        return t;
    }

    public Integer getXuhao() {
        return xuhao;
    }

    public String getValue() {
        return value;
    }
}

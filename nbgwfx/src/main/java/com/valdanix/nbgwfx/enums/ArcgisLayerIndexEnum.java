/*
 * ArcGIS layer catalogue that pairs each constant with a Long layer index and a display name. The
 * indexes run from 0 to 9 in declaration order.
 */
package com.valdanix.nbgwfx.enums;

/**
 * arcgis图层
 */
public enum ArcgisLayerIndexEnum {

    WATER_LEVEL_STATION(0L, "液位站"),

    RAIN_STATION(1L, "雨量站"),

    FLOW_STATION(2L, "流量站"),

    VIDEO_STATION(3L, "视频站"),

    SEWERAGE_USER(4L, "排水户"),

    SEWAGE_TREATMENT_PLANT(5L, "污水处理厂"),

    RECEIVE_RIVER(6L, "受纳河道"),

    RECEIVE_LAKE(7L, "受纳湖泊"),

    POINT(8L, "管点"),

    LINE(9L, "管段");

    /**
     * These fields are not final, and enum constants are single instances. A setter call therefore
     * changes the index or name for every user of that constant in the JVM.
     */
    private Long index;
    private String name;

    ArcgisLayerIndexEnum(Long index, String name) {
        this.index = index;
        this.name = name;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

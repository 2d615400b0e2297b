/*
 * Defines the three organization kinds, each with an Integer type code and a Chinese description.
 * Because of JsonFormat with OBJECT shape, Jackson writes each constant as an object holding type
 * and desc, not as its bare name. getList hands callers every kind as a list.
 */
package com.valdanix.nbgwfx.api.enums;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

/**
 * 机构枚举类
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum OrganizationEnum {

    COMMAND_CENTER(0, "指挥中心"),
    DEAL_UNIT(1, "巡养单位"),
    MANAGER_UNIT(2, "主管单位");

    private Integer type;

    private String desc;

    OrganizationEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Copies values() into a new ArrayList, so callers can add or remove entries without touching
     * the enum. The list holds three entries, in declaration order.
     */
    public static List<OrganizationEnum> getList() {

        List<OrganizationEnum> list = Lists.newArrayList();

        list.addAll(Arrays.asList(OrganizationEnum.values()));

        return list;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * GIS line feature: a list of vertex points plus the attribute name-value pairs.
 */
package com.valdanix.nbgwfx.api.supermap.dto;

import java.util.List;

import lombok.Data;

/**
 * GIS线要素
 */
@Data
public class GisLine2D {

    /**
     * 要素id
     */
    private Integer id;

    /**
     * 图层序号，见 LayerEnum
     */
    private Integer xuhao;

    private List<GisPoint2D> pointList;

    private List<FieldDTO> fieldDTOS;
}

/*
 * GIS point feature with coordinates as Doubles and attribute pairs; unlike GisLine2D, its id is a
 * Long.
 */
package com.valdanix.nbgwfx.api.supermap.dto;

import java.util.List;

import lombok.Data;

/**
 * GIS点要素
 */
@Data
public class GisPoint2D {

    /**
     * 要素id
     */
    private Long id;

    /**
     * 图层序号，见 LayerEnum
     */
    private Integer xuhao;

    private Double x;

    private Double y;

    private Double z;

    private List<FieldDTO> fieldDTOS;
}

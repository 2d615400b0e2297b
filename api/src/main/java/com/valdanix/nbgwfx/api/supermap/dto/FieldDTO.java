/*
 * One name-value pair from a GIS feature's attributes, both kept as strings.
 */
package com.valdanix.nbgwfx.api.supermap.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * GIS要素字段：字段名和值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldDTO {

    private String name;

    private String value;
}

// Stands in for the SuperMap iServer SDK type of the same name, which no registry serves.
package com.supermap.services.components.commontypes;

/**
 * 几何类型。
 */
public enum GeometryType {
    POINT,
    LINE
}

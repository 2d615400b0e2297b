// Stands in for the SuperMap iServer SDK type of the same name, which no registry serves.
package com.supermap.services.components.commontypes;

/**
 * 要素：字段名与字段值两个平行数组，加一个几何对象。
 */
public class Feature {
    public String[] fieldNames;
    public String[] fieldValues;
    public Geometry geometry;
}

// Stands in for the SuperMap iServer SDK type of the same name, which no registry serves.
package com.supermap.services.components.commontypes;

/**
 * 几何对象：id 为要素 id，parts 为各部分的点数，points 为全部点。
 */
public class Geometry {
    public int id;
    public int[] parts;
    public Point2D[] points;
    public GeometryType type;
    public Object style;
    public Object prjCoordSys;
}

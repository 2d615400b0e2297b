// Stands in for the SuperMap iServer SDK type of the same name, which no registry serves.
package com.supermap.services.components.commontypes;

/**
 * 二维点坐标。
 */
public class Point2D {
    public double x;
    public double y;
}

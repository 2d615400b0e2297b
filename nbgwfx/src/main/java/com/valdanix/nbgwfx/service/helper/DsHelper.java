/*
 * Maps an int ds value to a fixed threshold by half-open interval.
 */
package com.valdanix.nbgwfx.service.helper;

/**
 * ds阈值Helper
 *
 */
public class DsHelper {

    /**
     * 根据ds所在区间获取阈值，负数返回null
     *
     * @param ds
     * @return
     */
    public static Double getDsYuzhi(int ds) {

        Double yu = null;

        // Bounds are inclusive below and exclusive above, e.g. 300 gives 0.65 and 450 gives 0.65;
        // negative values match no branch and return null.
        if (ds >= 0 && ds < 300) {
            yu = 0.55;
        } else if (ds >= 300 && ds < 500) {
            yu = 0.65;
        } else if (ds >= 500 && ds < 1000) {
            yu = 0.7;
        } else if (ds >= 1000) {
            yu = 0.75;
        }
        return yu;
    }
}

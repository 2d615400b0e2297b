/*
 * Rounds a number or numeric string half-up to a fixed scale and returns plain decimal text; null
 * or blank input yields null.
 */
package com.valdanix.nbgwfx.util;

import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值工具
 */
public class DoubleUtils {

    private DoubleUtils() {
    }

    /**
     * 数字或数字字符串四舍五入保留 scale 位小数，返回字符串；空值原样返回
     */
    public static String fixStringNumber(Object number, int scale) {
        if (number == null || StrUtil.isBlank(number.toString())) {
            return null;
        }
        // Trimming comes first because BigDecimal rejects surrounding spaces; for example "
        // 1.0005" at scale 3 gives "1.001", with no exponent notation.
        return new BigDecimal(number.toString().trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}

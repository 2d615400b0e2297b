/*
 * Converts an epoch-millisecond timestamp to a local date-time in the JVM default zone.
 */
package com.valdanix.nbgwfx.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * 时间工具
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 毫秒时间戳转为本地时间
     */
    public static LocalDateTime getDateTimeOfTimestamp(Long timestamp) {
        // A null argument fails at unboxing with NullPointerException.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
    }
}

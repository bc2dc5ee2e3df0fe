/*
 * Gives the wall-clock time, in milliseconds since the epoch, as a decimal string.
 */
package com.meltano.c2.mobile.base.util;

/**
 * 时间工具
 */
public class C2TimeUtils {
    /**
     * The current time in milliseconds, as text.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}

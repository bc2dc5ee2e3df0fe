/*
 * Thin static wrappers over android.util.Log, giving the app's log calls one place to pass
 * through.
 */
package com.meltano.c2.mobile.base.log;

import android.util.Log;

/**
 * 日志
 */
public class C2Log {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

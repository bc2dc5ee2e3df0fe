/*
 * Static helpers that carry maps across the React Native bridge in both directions and check
 * whether the app's process is in the foreground.
 */
package com.meltano.c2.mobile.base.util;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class C2Utils {

    public static HashMap<String, Object> getHashMapFromReadableMap(ReadableMap readableMap) {
        // The values keep the types toHashMap gives them, so numbers from JS arrive as Double.
        return readableMap.toHashMap();
    }

    /**
     * The map's values go to JS as strings.
     */
    public static WritableMap getWritableMapFromMap(Map<String, String> map) {
        WritableMap writableMap = Arguments.createMap();
        // An empty map gives an empty WritableMap. A null map throws here, because its entries are
        // walked.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writableMap.putString(entry.getKey(), entry.getValue());
        }
        return writableMap;
    }

    /**
     * 应用是否在前台: whether this app's process is the foreground one.
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and that counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the entry whose process name equals the package name counts, so another
                // process of the app with a suffixed name is not matched.
                if (process.processName.equals(context.getPackageName())) {
                    // A visible or service importance returns false. Only IMPORTANCE_FOREGROUND
                    // counts.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}

/*
 * Hooks for a caller of C2RegisterManager; its finish passes the closing container's map to end.
 */
package com.meltano.c2.mobile.Register;

import com.facebook.react.bridge.ReadableMap;

/**
 * 回调接口
 */
public interface C2RegisterCallBack {
    void start();
    void end(ReadableMap mData);
    void error();
}

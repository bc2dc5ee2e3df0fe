/*
 * A single callback that receives the url of an APK to bind a service for.
 */
package com.meltano.c2.mobile.modules.fileManager.callback;

/**
 * 绑定下载服务
 */
public interface C2BindServiceCallback {
    void bindService(String apkUrl);
}

/*
 * Tells the caller whether a file could be handed to a viewing app: onSuccess after the start,
 * onError otherwise.
 */
package com.meltano.c2.mobile.modules.fileManager.callback;

/**
 * 打开文件回调
 */
public interface C2FileManagerOpenSourceListener {
    void onSuccess();
    void onError();
}

/*
 * Listener for one download's lifecycle. Progress comes as total and completed units, and onFinish
 * receives a raw Map.
 */
package com.meltano.c2.mobile.modules.fileManager.callback;

import java.util.Map;

/**
 * 下载回调. Each download ends in exactly one of onFinish and onFailure.
 */
public interface C2FileManagerDownloadListener {
    void onStart();
    void onProgress(long totalUnitCount, long completedUnitCount);
    void onPause();
    void onResume();
    void onFinish(Map source);
    void onFailure();
}

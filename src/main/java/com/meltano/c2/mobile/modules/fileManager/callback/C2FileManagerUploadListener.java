/*
 * Listener for one upload's lifecycle. Progress comes as total and completed units, and onFinish
 * receives the OkHttp Response.
 */
package com.meltano.c2.mobile.modules.fileManager.callback;

import okhttp3.Response;

/**
 * 上传回调. Each upload ends in exactly one of onFinish and onFailure.
 */
public interface C2FileManagerUploadListener {
    void onStart();
    void onProgress(long totalUnitCount, long completedUnitCount);
    void onPause();
    void onResume();
    void onFinish(Response response);
    void onFailure();
}

/*
 * Bound Android service that downloads one file with React Native's shared OkHttp client and
 * reports progress to a listener. Binding with a "download_url" extra starts the request, and the
 * client then sets an OnProgressListener on the service. OkHttp runs the transfer on its own
 * thread, while every progress value is posted to the main thread, where it is stored and passed
 * on.
 */
package com.meltano.c2.mobile.modules.fileManager.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.modules.fileManager.manager.C2DirectoryManager;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载服务. Downloads the Intent's "download_url" into the download directory. A bound client gets
 * the service through DownloadBinder and listens to its progress, the fraction done, then 2 at
 * the end, whether the download succeeded or failed.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Kept as one instance, so every bind gets the same binder.
     */
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Posts go to the main looper, whatever thread calls report.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    /**
     * -1 means nothing has been reported yet. Otherwise it holds the last value posted: a fraction
     * up to 1, or 2 for the end.
     */
    private float progress = -1;

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind starts a download of the intent's url and returns the binder without waiting
        // for it.
        download(intent.getStringExtra("download_url"));
        return binder;
    }

    /**
     * The listener comes after onBind, so it first gets the latest progress reported before it.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        // A listener set after the end gets 2 at once.
        if (progress >= 0) {
            onProgressListener.onProgress(progress);
        }
    }

    // Progress reaches the listener on the main thread, where the listener is set.
    private void report(final float value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored on the main thread before it is passed on, so a listener set later can
                // catch up.
                progress = value;
                if (onProgressListener != null) {
                    onProgressListener.onProgress(value);
                }
            }
        });
    }

    private void download(final String url) {
        // The file is named after the last path segment: ".../files/app.apk?x=1" saves as app.apk,
        // since the query is not part of the path.
        final File file = C2DirectoryManager.getDownloadDirWithFile(this, Uri.parse(url).getLastPathSegment());
        // enqueue returns at once. The callbacks below run on an OkHttp worker thread.
        OkHttpClientProvider.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                C2Log.e(TAG, "下载出错" + e.toString());
                // A network failure still ends with 2, the same value as success.
                report(2);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body, and with it the connection, on every path.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status jumps to the catch below, before the file is opened, so
                        // nothing is written and the end is still reported.
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // This is -1 when the server sends no length. Then only the final 2 is
                    // reported.
                    long total = body.contentLength();
                    InputStream inputStream = body.byteStream();
                    byte[] buffer = new byte[3 * 1024];
                    long downloadCount = 0L;
                    int step = 1;
                    int readcount;
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        while ((readcount = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, readcount);
                            downloadCount += readcount;
                            //避免频繁调用回调
                            if (total > 0 && downloadCount >= step * total / 30) {
                                step += 1;
                                // The cast keeps the division in floating point: 150000 of 300000
                                // gives 0.5.
                                report((float) downloadCount / total);
                            }
                        }
                    }
                    // Reached only when the whole body has been written.
                    C2Log.v(TAG, "下载完成:" + file.getAbsolutePath());
                } catch (IOException e) {
                    C2Log.e(TAG, "下载出错" + e.toString());
                } finally {
                    // Runs after both success and failure, so each response ends with exactly one
                    // 2.
                    report(2);
                }
            }
        });
    }
}

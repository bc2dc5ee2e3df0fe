package com.meltano.c2.mobile.modules.fileManager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 下载服务. A bound client gets the service through DownloadBinder and listens to its progress.
 */
public class DownloadService extends Service {
    private final DownloadBinder binder = new DownloadBinder();
    private OnProgressListener onProgressListener;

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
        return binder;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}

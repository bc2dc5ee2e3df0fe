package com.meltano.c2.mobile.modules.fileManager.manager;

import com.meltano.c2.mobile.modules.fileManager.manager.download.C2DownloadManager;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * 文件管理: holds the React context and the one download and upload manager.
 */
public class C2FileManager {
    private static C2FileManager shareManager;
    private static final C2DownloadManager downloadManager = new C2DownloadManager();
    private static final C2UploadManager uploadManager = new C2UploadManager();
    public ReactApplicationContext context;

    public static C2FileManager shareManager() {
        if (shareManager == null) {
            shareManager = new C2FileManager();
        }
        return shareManager;
    }

    public C2FileManager setContext(ReactApplicationContext context) {
        this.context = context;
        return this;
    }

    public static C2DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public static C2UploadManager getUploadManager() {
        return uploadManager;
    }
}

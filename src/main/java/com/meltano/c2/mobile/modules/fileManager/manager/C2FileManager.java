/*
 * Process-wide holder for file transfers. C2OpenSourceManager and other code read the React
 * context from it, and getHttpHeader merges the shared headers with one request's own headers.
 */
package com.meltano.c2.mobile.modules.fileManager.manager;

import com.meltano.c2.mobile.modules.fileManager.manager.download.C2DownloadManager;
import com.meltano.c2.mobile.base.util.C2Utils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;
import java.util.TreeMap;

/**
 * 文件管理: holds the React context, the one download and upload manager and the headers that
 * initHttpHeader sets for all of their requests.
 */
public class C2FileManager {
    /**
     * Created on the first shareManager call and kept for the life of the process.
     */
    private static C2FileManager shareManager;
    /**
     * Static, so every caller shares these managers whichever instance it holds.
     */
    private static final C2DownloadManager downloadManager = new C2DownloadManager();
    private static final C2UploadManager uploadManager = new C2UploadManager();
    /**
     * Public and filled in by setContext. It stays null until then, and users such as
     * C2OpenSourceManager need it set first.
     */
    public ReactApplicationContext context;
    private ReadableMap httpHeader;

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

    public C2FileManager setHttpHeader(ReadableMap httpHeader) {
        this.httpHeader = httpHeader;
        return this;
    }

    /**
     * The headers of initHttpHeader with a request's own header, whose fields win.
     */
    public Map<String, Object> getHttpHeader(ReadableMap header) {
        // Keys are compared without case. A request's "Content-Type" replaces the value stored
        // under the shared "content-type" instead of both being kept.
        Map<String, Object> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (httpHeader != null) {
            headers.putAll(C2Utils.getHashMapFromReadableMap(httpHeader));
        }
        if (header != null) {
            // Put last so a request's own fields win. The merged result is sorted by name.
            headers.putAll(C2Utils.getHashMapFromReadableMap(header));
        }
        return headers;
    }

    public static C2DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public static C2UploadManager getUploadManager() {
        return uploadManager;
    }
}

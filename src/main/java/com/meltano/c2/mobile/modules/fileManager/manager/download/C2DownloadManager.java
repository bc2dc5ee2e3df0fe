/*
 * Downloads a file in one of two ways. With dirMode C2MobileDirSystem it uses Android's
 * DownloadManager and saves to the public Downloads folder. Otherwise it streams the body through
 * the shared OkHttp client into the app's external Documents folder or its cache download folder.
 * downloadFile picks the path. The system path registers a receiver that waits for the completion
 * broadcast of its enqueued id and then queries DownloadManager for the result. The OkHttp path
 * writes to disk itself and throttles progress callbacks. Both paths report to a
 * C2FileManagerDownloadListener with a map of tag, fileName, uri, fileSize and type. Separately,
 * bindService binds DownloadService for a URL and unbinds it when the service reports progress 2.
 */
package com.meltano.c2.mobile.modules.fileManager.manager.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.modules.fileManager.callback.C2BindServiceCallback;
import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerDownloadListener;
import com.meltano.c2.mobile.modules.fileManager.manager.C2DirectoryManager;
import com.meltano.c2.mobile.modules.fileManager.manager.C2FileManager;
import com.meltano.c2.mobile.modules.fileManager.service.DownloadService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class C2DownloadManager implements C2BindServiceCallback {

    private String TAG = "C2DownloadManager";
    /**
     * Per instance and lazily filled from React Native's shared client on first use.
     */
    private OkHttpClient okHttpClient;
    /**
     * Holds only the most recently registered receiver. Each system download replaces it, while
     * each receiver unregisters itself.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set from bindService's return value and cleared on unbind, so one successful bind leads to
     * at most one unbindService call.
     */
    private boolean isBindService;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;

            final DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    C2Log.i(TAG,"下载进度："+  progress);
                    // When the service reports the value 2, the connection is released. The
                    // isBindService guard keeps a repeated report from unbinding a second time.
                    if (progress == 2){
                        if (isBindService) {
                            C2FileManager.shareManager().context.unbindService(conn);
                            isBindService = false;
                        }
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // 获取OkHttpClient对象
    private OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            // 创建OkHttpClient对象

            okHttpClient = OkHttpClientProvider.getOkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 创建GET方式请求对象
     * @param url    网络请求的url地址
     */
    private Request requestWithGet(String url, ReadableMap header) {
        Request.Builder mBuilder = new Request.Builder()
                .url(url);
        // getHttpHeader must return a non-null map even for a null header, since isEmpty is called
        // on it directly.
        Map headers = C2FileManager.shareManager().getHttpHeader(header);
        if (!headers.isEmpty()) {
            Iterator iter = headers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                mBuilder.addHeader((String)entry.getKey(), (String)entry.getValue());
            }
        }
        return mBuilder.build();
    }


    @Override
    public void bindService(String apkUrl) {
        Intent intent = new Intent(C2FileManager.shareManager().context, DownloadService.class);
        intent.putExtra("download_url", apkUrl);
        // BIND_AUTO_CREATE starts the service if needed. A false return means conn will never be
        // connected, and isBindService stays false.
        isBindService = C2FileManager.shareManager().context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    /**
     * dirMode 为  C2MobileDirSystem 系统下载
     */
    private void systemDownload(ReadableMap object, final C2FileManagerDownloadListener listener) {
        ReadableMap source = object.getMap("source");
        String url = source.getString("uri");
        String fileName = source.getString("fileName");
        object.getBoolean("override");
        final String tag = object.getString("tag");

        ReadableMap header = null;
        if (object.hasKey("header")) {
            header = object.getMap("header");
        }

        ReactApplicationContext context = C2FileManager.shareManager().context;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 遍历获取参数中的header
        Map headers = C2FileManager.shareManager().getHttpHeader(header);
        if (!headers.isEmpty()) {
            Iterator iter = headers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                request.addRequestHeader((String)entry.getKey(), (String)entry.getValue());
            }
        }
        //设置显示下载ui
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);

        // Android 10 and later take only a standard public directory here.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        //获取下载管理器
        DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);


            //将下载请求放入队列
        listenForCompletion(downloadManager.enqueue(request), tag, fileName, listener);


    }


    /**
     * Answers the download Id once, when DownloadManager reports it complete.
     */
    private void listenForCompletion(final long downloadId, final String tag, final String fileName, final C2FileManagerDownloadListener listener) {

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // -1 is the fallback when the extra is absent, and it never equals an id returned
                // by enqueue, so such broadcasts are ignored.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (completedId == downloadId){
                    // Unregisters before answering, so each download id produces exactly one
                    // onFinish or onFailure.
                    C2FileManager.shareManager().context.unregisterReceiver(this);
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    // Success needs both a row for the id and status STATUS_SUCCESSFUL. A removed
                    // download (no row) or a failed one both go to onFailure.
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tag", tag);
                        map.put("fileName", fileName);
                        map.put("uri", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                        // fileSize is sent as a decimal string, for example "1048576", to match
                        // the map shape of the OkHttp path.
                        map.put("fileSize", Long.toString(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))));
                        map.put("type", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)));
                        listener.onFinish(map);
                    } else {
                        listener.onFailure();
                    }
                    cursor.close();
                }


            }
        };
        C2FileManager.shareManager().context.registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * 拓展模块下载
     */
    public void downloadFile(ReadableMap object, final C2FileManagerDownloadListener listener){
        final String dirMode = object.getString("dirMode");


        // Any dirMode other than the system value takes the OkHttp path. There,
        // C2MobileDirDocument selects the Documents folder and every other value selects the cache
        // download folder.
        if (dirMode.equals(C2DirectoryManager.C2DIRECTORY_SYSTEM)){
            systemDownload(object, listener);
        }else {
            ReadableMap source = object.getMap("source");
            String url = source.getString("uri");
            String fileName = source.getString("fileName");
            final Boolean isOverride = object.getBoolean("override");
            final String tag = object.getString("tag");

            ReactApplicationContext context = C2FileManager.shareManager().context;
            OkHttpClient httpClient = getHttpClient();
            ReadableMap header = null;
            if (object.hasKey("header")) {
                header = object.getMap("header");
            }
            Request request = requestWithGet(url, header);
            //开启异步线程访问网络
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onFailure();
                    } else {
                        // contentLength is -1 when the server sends no length, and that value also
                        // reaches fileSize below.
                        long total = response.body().contentLength();
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        byte[] buffer = new byte[3 * 1024];

                        //C2DirectoryManager = Document
                        File mFile;
                        if (dirMode.equals(C2DirectoryManager.C2DIRECTORY_DOCUMENT)) {
                            mFile = C2DirectoryManager.getDocumentDirWithFile(context, fileName);
                        } else {
                            //C2DirectoryManager = Cache
                            mFile = C2DirectoryManager.getDownloadDirWithFile(context, fileName);
                        }

                        try {
                            int progress = 1;
                            long downloadCount = 0L;

                            // FileOutputStream without append mode truncates an existing file, so
                            // old content is replaced whether or not override is set.
                            if (isOverride && C2DirectoryManager.checkFileExists(mFile)) {
                                mFile.delete();
                            }
                            inputStream = response.body().byteStream();
                            fileOutputStream = new FileOutputStream(mFile);

                            int readcount;
                            while ((readcount = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, readcount);
                                downloadCount += readcount;
                                //避免频繁调用回调
                                if (downloadCount >= (progress * total / 30)) {//实时回调progress
                                    progress += 1;
                                    listener.onProgress(total, downloadCount);
                                }

                            }
                            fileOutputStream.flush();

                            //回调
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("tag", tag);
                            map.put("fileName", fileName);
                            map.put("uri", "file://" + mFile.getAbsolutePath());
                            // This is the server's declared length, not the bytes counted in
                            // downloadCount.
                            map.put("fileSize", Long.toString(total));
                            // Null when the response has no Content-Type header.
                            map.put("type", response.header("Content-Type"));

                            listener.onFinish(map);
                            C2Log.v(TAG, "下载完成:" + mFile.getAbsolutePath());
                        } catch (Exception e) {
                            listener.onFailure();
                            C2Log.e(TAG, "下载出错" + e.toString());
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    // A close failure here comes after onFinish may already have
                                    // fired, so the listener can receive both onFinish and
                                    // onFailure.
                                    listener.onFailure();
                                    C2Log.e(TAG, "下载出错" + e.toString());
                                }
                            }
                            if (fileOutputStream != null) {
                                // An IOException from this close is not caught. It propagates out
                                // of onResponse to OkHttp, and no listener callback follows.
                                fileOutputStream.close();
                            }
                        }
                    }

                }
            });
        }

    }
}

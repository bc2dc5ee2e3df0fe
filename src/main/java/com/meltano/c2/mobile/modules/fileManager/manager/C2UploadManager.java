/*
 * Uploads one local file as a multipart form POST through React Native's shared OkHttp client,
 * reporting progress, success and failure to a C2FileManagerUploadListener. uploadFile reads the
 * JavaScript request map (source, url, name, formData, header) and builds a body whose file part
 * streams the file in chunks while counting bytes. requestWithPost then adds headers from
 * C2FileManager.getHttpHeader, and the call is queued asynchronously. Listener callbacks therefore
 * run on OkHttp's background threads, not the caller's thread.
 */
package com.meltano.c2.mobile.modules.fileManager.manager;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerUploadListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class C2UploadManager {
    public static String TAG = "C2UploadManager";
    /**
     * Static, so every C2UploadManager shares the one client fetched on the first getHttpClient
     * call.
     */
    private static OkHttpClient okHttpClient;

    // 获取OkHttpClient对象
    private OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            // 创建OkHttpClient对象

            okHttpClient = OkHttpClientProvider.getOkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 创建POST方式请求对象
     * @param url         网络请求的url地址
     * @param requestBody post表单数据对象
     */
    private Request requestWithPost(String url, ReadableMap header, RequestBody requestBody) {
        Request.Builder mBuilder = new Request.Builder()
                .url(url)
                .post(requestBody);
        // 遍历获取参数中的header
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

    /**
     * 上传文件
     */
    public void uploadFile(ReadableMap object, final C2FileManagerUploadListener listener){
        ReadableMap source = object.getMap("source");
        final MediaType MEDIA_TYPE = MediaType.parse(source.getString("type"));
        String LocalPath = source.getString("uri").replace("file:///", "/");
        final File file = new File(LocalPath);
        String fileName = source.getString("fileName");
        final String serverUrl = object.getString("url");
        object.getString("tag");

        // 创建post表单对象
        String str_name;
        // The form field name falls back to the file name. For example, a request with fileName
        // "a.png" and no "name" key sends a part named "a.png".
        if (object.hasKey("name")) {
            str_name = object.getString("name");
        } else {
            str_name = fileName;
        }
        MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(str_name, fileName, new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MEDIA_TYPE;
                    }

                    @Override
                    public long contentLength() throws IOException {
                        // getFileSize creates an empty file when the path is missing, so a wrong
                        // uri produces a 0-byte part instead of an exception here.
                        return C2DirectoryManager.getFileSize(file);
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        try (Source source = Okio.source(file)) {
                            Buffer buf = new Buffer();
                            long len = 0;
                            long total_len = 0;
                            // Reads at most 2048 bytes per step, writes them, then reports the
                            // file length and the running total. A 5000-byte file reports 2048,
                            // 4096 and then 5000.
                            while ((len = source.read(buf, 2048)) != -1) {
                                sink.write(buf, len);
                                listener.onProgress(file.length(), total_len += len);//上传进度
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing lets OkHttp fail the call, which ends in onFailure below.
                            throw e;
                        }
                    }
                });

        // 遍历获取参数中的formData
        ReadableMap formData = null;
        if (object.hasKey("formData")) {
            formData = object.getMap("formData");
        }
        if (formData != null) {
            ReadableMapKeySetIterator iterator  = formData.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Every formData value is read with getString, so each must be a string on the
                // JavaScript side.
                String value = formData.getString(key);
                multipartBodybuilder.addFormDataPart(key, value);
            }
        }
        RequestBody requestBody = multipartBodybuilder.build();
        ReadableMap header = null;
        if (object.hasKey("header")) {
            header = object.getMap("header");
        }
        Request request = requestWithPost(serverUrl, header,requestBody);

        //创建Call
        OkHttpClient okHttpClient = getHttpClient();
        Call call = okHttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
                //请求失败执行的方法
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body and reports failure. On success the open
                // response goes to the listener, which then owns closing it.
                if (response.isSuccessful() == false) {
                    response.close();
                    listener.onFailure();
                    C2Log.e(TAG, "上传文件失败,远程地址:" + serverUrl + "；文件地址:" + file.getAbsolutePath());
                } else {
                    listener.onFinish(response);
                }
            }
        });

    }
}

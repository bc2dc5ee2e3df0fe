/*
 * Exposes file download, upload and open-file calls to JavaScript as the native module
 * C2FileManager. Each call passes its argument map to a shared manager together with a listener.
 * Progress goes out as device events named by the two string constants and tagged with the
 * caller's tag, while the end result goes through the caller's callback with a code string. The
 * constructor gives the React context to the shared C2FileManager, and initHttpHeader stores
 * headers in that same manager.
 */
package com.meltano.c2.mobile.modules.fileManager.module;

import android.support.annotation.Nullable;

import com.meltano.c2.mobile.base.util.C2Utils;
import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerDownloadListener;
import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerOpenSourceListener;
import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerUploadListener;
import com.meltano.c2.mobile.modules.fileManager.manager.C2FileManager;
import com.meltano.c2.mobile.modules.fileManager.manager.C2OpenSourceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class C2FileManagerModule extends ReactContextBaseJavaModule {

    /**
     * Kept for sendEvent, which looks up the JavaScript event emitter through it.
     */
    private ReactApplicationContext context;
    public static final String REACT_CLASS = "C2FileManager";

    /**
     * The JavaScript side must subscribe under these exact strings to receive download and upload
     * progress.
     */
    public static final String C2MobileFileManagerDownloadProgress = "com.meltano.c2.mobile.filemanager.downloadprogress";
    public static final String C2MobileFileManagerUpProgress = "com.meltano.c2.mobile.filemanager.uploadprogress";

    public C2FileManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        // The context is set on the shared manager when the module is built, so it is already in
        // place before JavaScript can call any method below.
        C2FileManager.shareManager().setContext(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Each constant's value equals its key.
        constants.put("C2MobileDirDocument", "C2MobileDirDocument");
        constants.put("C2MobileDirCache", "C2MobileDirCache");
        constants.put("C2MobileDirSystem", "C2MobileDirSystem");
        return constants;
    }

    @ReactMethod
    public void initHttpHeader(ReadableMap map) {
        C2FileManager.shareManager().setHttpHeader(map);
    }

    /**
     * The object map must hold a tag string, because the progress and failure handlers read it
     * again; the final parameter lets the listener capture it.
     */
    @ReactMethod
    public void DownloadFile(final ReadableMap object, final Callback callback) {
        C2FileManager.getDownloadManager().downloadFile(object, new C2FileManagerDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long totalUnitCount, long completedUnitCount) {
                // Counts go out as strings, e.g. totals 4194304 and 1048576 are sent as "4194304"
                // and "1048576".
                WritableMap params = Arguments.createMap();
                params.putString("tag", object.getString("tag"));
                params.putString("totalUnitCount", String.valueOf(totalUnitCount));
                params.putString("completedUnitCount", String.valueOf(completedUnitCount));
                sendEvent(C2MobileFileManagerDownloadProgress, params);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            // A React Native callback may be invoked only once, so each outcome below calls it a
            // single time.
            @Override
            public void onFinish(Map source) {
                WritableMap eventMap = Arguments.createMap();
                // Success passes two callback arguments: the code map, and the result map
                // converted by C2Utils. No tag is added here, unlike failure.
                eventMap.putString("code", "102202");

                WritableMap map = C2Utils.getWritableMapFromMap(source);

                callback.invoke(eventMap, map);
            }

            // Failure passes a single map with the code and the tag.
            @Override
            public void onFailure() {
                WritableMap eventsMap = Arguments.createMap();
                eventsMap.putString("code", "102103");
                eventsMap.putString("tag", object.getString("tag"));

                callback.invoke(eventsMap);
            }
        });
    }

    /**
     * Follows the same pattern as DownloadFile, but emits upload progress events and, on finish,
     * returns the response body as text.
     */
    @ReactMethod
    public void UploadFile(final ReadableMap object, final Callback callback) {
        C2FileManager.getUploadManager().uploadFile(object, new C2FileManagerUploadListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long totalUnitCount, long completedUnitCount) {
                WritableMap params = Arguments.createMap();
                params.putString("tag", object.getString("tag"));
                params.putString("totalUnitCount", String.valueOf(totalUnitCount));
                params.putString("completedUnitCount", String.valueOf(completedUnitCount));
                sendEvent(C2MobileFileManagerUpProgress, params);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onFinish(Response response) {
                try {
                    WritableMap eventsMap = Arguments.createMap();
                    eventsMap.putString("code", "102205");
                    eventsMap.putString("tag", object.getString("tag"));

                    WritableMap responseMap = Arguments.createMap();
                    // string() reads the whole response body. An IOException while reading is
                    // reported with the same code that onFailure uses.
                    responseMap.putString("strData", response.body().string());

                    callback.invoke(eventsMap, responseMap);
                } catch (IOException e) {
                    WritableMap eventsMap = Arguments.createMap();
                    eventsMap.putString("code", "102106");
                    eventsMap.putString("tag", object.getString("tag"));

                    callback.invoke(eventsMap);
                }

            }

            @Override
            public void onFailure() {
                WritableMap eventsMap = Arguments.createMap();
                eventsMap.putString("code", "102106");
                eventsMap.putString("tag", object.getString("tag"));

                callback.invoke(eventsMap);
            }
        });

    }

    @ReactMethod
    public void OpenSource(ReadableMap source, final Callback callback) {

        File mFile = new File(source.getString("uri").replace("file://", "/"));

        // openFile reports back through onSuccess or onError. Each maps to one code that is sent
        // without a tag.
        C2OpenSourceManager.openFile(mFile, new C2FileManagerOpenSourceListener() {
            @Override
            public void onSuccess() {
                WritableMap eventsMap = Arguments.createMap();
                eventsMap.putString("code", "102207");

                callback.invoke(eventsMap);
            }

            @Override
            public void onError() {
                WritableMap eventsMap = Arguments.createMap();
                eventsMap.putString("code", "102108");

                callback.invoke(eventsMap);
            }
        });
    }

    /**
     * Emits through RCTDeviceEventEmitter, which JavaScript reads with DeviceEventEmitter
     * listeners; params may be null.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}

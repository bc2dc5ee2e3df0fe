/*
 * Native module through which JS reads push state. Creating it gives the push manager its React
 * context, and its methods answer with the stored values through one-shot callbacks.
 */
package com.meltano.c2.mobile.push.module;

import com.meltano.c2.mobile.base.util.C2Utils;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Map;

/**
 * 消息推送: answers JS the register id and the notification extra that opened the app.
 */
public class C2PushModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "C2PushModule";

    /**
     * Package-private, so only code in this package, such as C2PushPackage, builds it.
     */
    C2PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Push messages reach JS through this context.
        C2PushManager.shareManager().setContext(reactContext);
    }

    @Override
    public String getName() {
        // The name JS looks up among the native modules. It must not clash with another module's
        // name.
        return REACT_CLASS;
    }

    @ReactMethod
    public void getRegisterId(Callback callback) {
        // Null before a register id has been stored.
        callback.invoke(C2PushManager.shareManager().getRegisterId());
    }

    @ReactMethod
    public void getOpenNotificationExtra(Callback callback) {
        Map<String, String> extra = C2PushManager.shareManager().getOpenNotificationExtra();
        // Converted only when present, since the conversion cannot take null. In that case JS gets
        // null.
        callback.invoke(extra == null ? null : C2Utils.getWritableMapFromMap(extra));
    }
}

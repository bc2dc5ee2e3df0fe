/*
 * Turns the push events the app receives into React Native device events. Each handler builds a
 * WritableMap and emits it under its own event name, through the context held by C2PushManager.
 * Messages and notifications carry "content"; notifications also carry their extra as a nested map
 * of strings, and register results carry "registerId".
 */
package com.meltano.c2.mobile.push.manager;

import com.meltano.c2.mobile.base.util.C2Utils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * 消息分发: hands each push message to JS as a device event.
 */
public class C2PushMessageDistribute {
    /**
     * Event names that JS subscribers must match exactly.
     */
    public static final String C2MobilePushPassThroughMessage = "com.meltano.c2.mobile.push.passthroughmessage";
    public static final String C2MobilePushNotificationClicked = "com.meltano.c2.mobile.push.notificationclicked";
    public static final String C2MobilePushNotificationArrived = "com.meltano.c2.mobile.push.notificationarrived";
    public static final String C2MobilePushRegisterResult = "com.meltano.c2.mobile.push.registerresult";

    public void onReceivePassThroughMessage(String content) {
        WritableMap params = Arguments.createMap();
        params.putString("content", content);
        sendEvent(C2MobilePushPassThroughMessage, params);
    }

    public void onNotificationMessageClicked(String content, Map<String, String> extra) {
        // Clicks and arrivals share one payload shape and differ only in the event name.
        sendEvent(C2MobilePushNotificationClicked, getMessageMap(content, extra));
    }

    public void onNotificationMessageArrived(String content, Map<String, String> extra) {
        sendEvent(C2MobilePushNotificationArrived, getMessageMap(content, extra));
    }

    public void onReceiveRegisterResult(String registerId) {
        WritableMap params = Arguments.createMap();
        params.putString("registerId", registerId);
        sendEvent(C2MobilePushRegisterResult, params);
    }

    private WritableMap getMessageMap(String content, Map<String, String> extra) {
        WritableMap params = Arguments.createMap();
        params.putString("content", content);
        // A null extra makes this conversion throw.
        params.putMap("extra", C2Utils.getWritableMapFromMap(extra));
        return params;
    }

    /**
     * Until the push module has handed over the React context, there is no one to tell.
     */
    private void sendEvent(String eventName, WritableMap params) {
        // The context is read at every send. An event sent before setContext is dropped, not
        // queued.
        ReactApplicationContext context = C2PushManager.shareManager().getContext();
        if (context != null) {
            // Each send builds a new map, since a WritableMap is consumed once it is handed to the
            // bridge.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}

/*
 * Process-wide holder for push state. C2PushModule hands it the React context, which
 * C2PushMessageDistribute uses to emit events. It also keeps the register id and the opening
 * notification extra until JS asks for them.
 */
package com.meltano.c2.mobile.push.manager;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

/**
 * 消息推送: holds the React context, the register id and the notification that opened the app.
 */
public class C2PushManager {
    /**
     * Created on the first shareManager call and kept for the life of the process.
     */
    private static C2PushManager shareManager;
    /**
     * One distributor per manager, so all push events go out through the same object.
     */
    private final C2PushMessageDistribute messageDistribute = new C2PushMessageDistribute();
    private ReactApplicationContext context;
    /**
     * Null until setRegisterId is called. Before then, JS receives null from getRegisterId.
     */
    private String registerId;
    /**
     * Null until set. C2PushModule then passes null to JS.
     */
    private Map<String, String> openNotificationExtra;

    public static C2PushManager shareManager() {
        if (shareManager == null) {
            shareManager = new C2PushManager();
        }
        return shareManager;
    }

    public ReactApplicationContext getContext() {
        return context;
    }

    public C2PushManager setContext(ReactApplicationContext context) {
        this.context = context;
        return this;
    }

    public C2PushMessageDistribute getMessageDistribute() {
        return messageDistribute;
    }

    public String getRegisterId() {
        return registerId;
    }

    public C2PushManager setRegisterId(String registerId) {
        this.registerId = registerId;
        return this;
    }

    public Map<String, String> getOpenNotificationExtra() {
        return openNotificationExtra;
    }

    public C2PushManager setOpenNotificationExtra(Map<String, String> openNotificationExtra) {
        this.openNotificationExtra = openNotificationExtra;
        return this;
    }
}

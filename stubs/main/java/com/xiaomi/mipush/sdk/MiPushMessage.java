package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi push SDK (see PushMessageReceiver): a message and its extra fields.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extra;

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = new HashMap<>(extra);
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}

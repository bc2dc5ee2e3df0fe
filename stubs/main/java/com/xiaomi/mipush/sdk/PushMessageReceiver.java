package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK, which no registry serves: a push service can't be had here.
 * A broadcast of ACTION carries the message under EXTRA_MESSAGE and, for a MiPushMessage, its kind
 * under EXTRA_KIND. onReceive hands it to the matching method.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_PASS_THROUGH = "passThrough";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        } else if (KIND_PASS_THROUGH.equals(intent.getStringExtra(EXTRA_KIND))) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        } else if (KIND_ARRIVED.equals(intent.getStringExtra(EXTRA_KIND))) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (KIND_CLICKED.equals(intent.getStringExtra(EXTRA_KIND))) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

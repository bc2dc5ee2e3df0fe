/*
 * Receives MiPush callbacks and forwards each to the message distributor of the shared
 * C2PushManager. Pass-through messages send their content; arrived and clicked notifications send
 * their content and extras. A click while the app is not in the foreground also stores the extras
 * on the manager and launches the package's MainActivity. A successful register result stores the
 * registration id on the manager and forwards it. Command results are ignored.
 */
package com.meltano.c2.mobile.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.base.util.C2Utils;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 1.PushMessageReceiver 是个抽象类，该类继承了 BroadcastReceiver。
 * 2.需要将本接收器注册在 AndroidManifest.xml 文件中。
 */
public class C2PushXiaomiReceiver extends PushMessageReceiver {
    public static final String TAG = "C2Push_Xiaomi";
    private String mRegId;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;
    private long mResultCode = -1;
    private String mCommand;
    private String mMessage;
    private String mReason;

    /**
     * 用于接收通过服务器透传下来的消息
     *
     * @param miPushMessage 消息携带的对象
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // The content is forwarded before it is logged.
        C2PushManager.shareManager().getMessageDistribute().onReceivePassThroughMessage(miPushMessage.getContent());
        C2Log.i(TAG, "收到透传消息 内容: " + miPushMessage.getContent());
    }

    /**
     * 用于接收通过通知栏点开启动 APP 的通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        C2PushManager.shareManager().getMessageDistribute().onNotificationMessageClicked(miPushMessage.getContent(), miPushMessage.getExtra());
        C2Log.i(TAG, "通知栏启动APP 参数: " + miPushMessage.getExtra());
        // In the foreground the click is only forwarded. Otherwise the extras are stored on the
        // manager before the activity is started.
        if (!C2Utils.isForeground(context)) {
            C2PushManager.shareManager().setOpenNotificationExtra(miPushMessage.getExtra());
            Intent intent = new Intent(Intent.ACTION_MAIN);
            String packageName = context.getApplicationInfo().packageName;
            // The activity name is the package name plus ".MainActivity". For example, package
            // com.example.app gives com.example.app.MainActivity, which must exist under that
            // name.
            intent.setClassName(packageName, packageName + ".MainActivity");
            // Needed because the start comes from a receiver's context, not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 用于接收到达的通知栏消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        C2PushManager.shareManager().getMessageDistribute().onNotificationMessageArrived(miPushMessage.getContent(), miPushMessage.getExtra());
        C2Log.i(TAG, "收到通知栏消息 参数: " + miPushMessage.getExtra());
    }

    /**
     * 用于接收客户端向服务器发送命令消息后返回的响应
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    /**
     * 用于接收客户端向服务器发送注册命令消息后返回的响应
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Null when there are no arguments; for a register command, this first argument is what is
        // stored as the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 of a "register" command is acted on. Any other code, or any other
            // command, is dropped without logging.
            if (miPushCommandMessage.getResultCode() == 0L) {
                C2PushManager.shareManager().setRegisterId(cmdArg1);
                C2PushManager.shareManager().getMessageDistribute().onReceiveRegisterResult(cmdArg1);
            }
        }
    }
}

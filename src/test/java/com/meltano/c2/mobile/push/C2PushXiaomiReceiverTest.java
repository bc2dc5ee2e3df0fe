/*
 * Exercises C2PushXiaomiReceiver by calling its onReceive directly with the broadcast the base
 * class dispatches on, then checks the effects two ways: what the C2PushModule getters pass back
 * into Bridge.Answers, and the emit calls JsSide records. The register id and the click extra live
 * in the C2PushManager.shareManager() singleton, so they outlive a single test and are cleared
 * before each one. For clicks, the receiver's choice of whether to open the app follows the
 * process importance set through Robolectric's ActivityManager shadow.
 */
package com.meltano.c2.mobile.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meltano.c2.mobile.Bridge;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.meltano.c2.mobile.push.manager.C2PushMessageDistribute;
import com.meltano.c2.mobile.push.module.C2PushModule;
import com.meltano.c2.mobile.push.module.C2PushPackage;
import com.meltano.c2.mobile.push.receiver.C2PushXiaomiReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stubs.JsSide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class C2PushXiaomiReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * Attached to the context so that every emit the receiver makes through it is recorded rather
     * than run.
     */
    private final JsSide js = JsSide.attach(context);
    /**
     * The push module is taken as the first entry of the package's module list; the cast fails if
     * another module comes first.
     */
    private final C2PushModule module = (C2PushModule) new C2PushPackage().createNativeModules(context).get(0);
    /**
     * Collects what the module getters answer; each next() gives one answer as an array of its
     * arguments.
     */
    private final Bridge.Answers answers = new Bridge.Answers();
    /**
     * One-entry extra map shared by the message tests; it comes back on the JavaScript side as a
     * nested JavaOnlyMap.
     */
    private final Map<String, String> extra = Collections.singletonMap("page", "notice/12");

    @Before
    public void forgetStoredValues() {
        // The singleton persists between test methods, so without this a register id or extra
        // stored by an earlier test would break the null assertions; each setter returns the
        // manager, which lets the calls chain.
        C2PushManager.shareManager().setRegisterId(null).setOpenNotificationExtra(null);
    }

    /**
     * A command message is sent with a null kind because the base receiver routes
     * MiPushCommandMessage by its type and only reads the kind for MiPushMessage.
     */
    private void deliver(Serializable message, String kind) {
        new C2PushXiaomiReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message).putExtra(PushMessageReceiver.EXTRA_KIND, kind));
    }

    /**
     * Replaces the ActivityManager's process list with a single entry named after this app, which
     * is the list the click handling consults.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
    }

    @Test
    public void onlyASuccessfulRegisterStoresAndEmitsTheId() throws Exception {
        // A non-zero result code counts as a failed register: the next line shows nothing is
        // stored, and no emit follows.
        deliver(new MiPushCommandMessage("register", Arrays.asList("reg-1"), 70000001L), null);
        module.getRegisterId(answers);
        assertArrayEquals(new Object[]{null}, answers.next());
        assertTrue(js.calls("emit").isEmpty());
        // Only result code 0 stores the first command argument as the id and emits it.
        deliver(new MiPushCommandMessage("register", Arrays.asList("reg-1"), 0L), null);
        module.getRegisterId(answers);
        assertArrayEquals(new Object[]{"reg-1"}, answers.next());
        assertEquals(Arrays.asList(C2PushMessageDistribute.C2MobilePushRegisterResult, JavaOnlyMap.of("registerId", "reg-1")),
                js.calls("emit").get(0));
    }

    @Test
    public void passThroughAndArrivedMessagesReachJavaScript() {
        // Both deliveries produce emits in delivery order, so index 0 is the pass-through and
        // index 1 the arrival.
        deliver(new MiPushMessage("hello", extra), PushMessageReceiver.KIND_PASS_THROUGH);
        deliver(new MiPushMessage("notice", extra), PushMessageReceiver.KIND_ARRIVED);
        // A pass-through message carries only its content, while an arrival also carries the extra
        // map.
        assertEquals(Arrays.asList(C2PushMessageDistribute.C2MobilePushPassThroughMessage, JavaOnlyMap.of("content", "hello")),
                js.calls("emit").get(0));
        assertEquals(Arrays.asList(C2PushMessageDistribute.C2MobilePushNotificationArrived,
                JavaOnlyMap.of("content", "notice", "extra", JavaOnlyMap.of("page", "notice/12"))), js.calls("emit").get(1));
    }

    @Test
    public void aClickInTheBackgroundOpensTheAppAndKeepsTheExtra() throws Exception {
        // IMPORTANCE_CACHED makes the app count as being in the background.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        deliver(new MiPushMessage("notice", extra), PushMessageReceiver.KIND_CLICKED);
        // The click is emitted even though the app is being opened.
        assertEquals(C2PushMessageDistribute.C2MobilePushNotificationClicked, js.calls("emit").get(0).get(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.gov.milevex.zwzx.mobilezwapp.MainActivity", opened.getComponent().getClassName());
        // The launch carries FLAG_ACTIVITY_NEW_TASK and nothing else; that flag is needed because
        // the activity is started from the application context, not from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        // The click's extra is kept in the manager, where JavaScript can read it once the app is
        // open.
        module.getOpenNotificationExtra(answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("page", "notice/12")}, answers.next());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        deliver(new MiPushMessage("notice", extra), PushMessageReceiver.KIND_CLICKED);
        // getNextStartedActivity consumed the earlier launch, so null here shows that a foreground
        // click starts no new activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

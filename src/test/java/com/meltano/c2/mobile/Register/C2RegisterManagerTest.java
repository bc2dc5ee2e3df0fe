/*
 * Tests C2RegisterManager, whose shared instance opens a second React screen in a container
 * activity. Each test clears that instance and configures it with module Second and asset
 * second.bundle. The tests check which container start() opens and with which transition
 * animations, and that a null module name opens nothing. They also check that the register
 * module's popView finishes the container and passes its options to the callback's end. The last
 * test checks that the container loads the configured module and asset and lets go of its React
 * instance when destroyed.
 */
package com.meltano.c2.mobile.Register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meltano.c2.mobile.Bridge;
import com.meltano.c2.mobile.R;
import com.meltano.c2.mobile.base.register.C2RegisterActivity;
import com.meltano.c2.mobile.base.register.C2RegisterModule;
import com.meltano.c2.mobile.base.register.C2RegisterNativeActivity;
import com.meltano.c2.mobile.base.register.C2RegisterPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.JsSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class C2RegisterManagerTest {
    /**
     * A resumed plain activity used as the caller, so the intent and transition set by start() can
     * be read from its shadow.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void newManager() {
        // Clears the shared manager so settings from one test don't carry into the next.
        C2RegisterManager.shareManager = null;
    }

    private C2RegisterManager manager(Context context) {
        // Every test starts from this configuration and overrides single settings by chaining
        // further setters.
        return C2RegisterManager.defaultManager().setContext(context)
                .setModuleName("Second").setAssetName("second.bundle").setJSMainName("index");
    }

    private void assertStarted(Class<?> container, int enter, int exit) {
        ShadowActivity shadow = shadowOf(caller);
        // getNextStartedActivity also removes the intent from the shadow's queue, so each start is
        // checked once.
        assertEquals(container.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void startOpensTheContainerWithTheModalAnimation() {
        assertTrue(manager(caller).start());
        // Without setMode, the modal enter and exit animations are expected.
        assertStarted(C2RegisterActivity.class, R.anim.modalin, R.anim.modalout);
    }

    @Test
    public void pushModeUsesThePushAnimation() {
        assertTrue(manager(caller).setMode("PUSH").start());
        assertStarted(C2RegisterActivity.class, R.anim.pushin, R.anim.pushout);
    }

    @Test
    public void defaultAssetOpensTheAppsReactHost() {
        // setDefaultAsset changes the container to C2RegisterNativeActivity while the animation
        // stays modal.
        assertTrue(manager(caller).setDefaultAsset().start());
        assertStarted(C2RegisterNativeActivity.class, R.anim.modalin, R.anim.modalout);
    }

    @Test
    public void aMissingModuleNameStartsNothing() {
        assertFalse(manager(caller).setModuleName(null).start());
        // start() returns false and no intent is queued on the caller.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void anApplicationContextStartsWithoutTransition() {
        // An application context has no activity transition to read, so only the started component
        // is checked, from the application's shadow.
        assertTrue(manager(RuntimeEnvironment.getApplication()).start());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(C2RegisterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void popViewFinishesTheContainerAndEndsTheCallBack() {
        final List<ReadableMap> ended = new ArrayList<>();
        manager(caller).setCallBack(new C2RegisterCallBack() {
            public void start() {
            }

            public void end(ReadableMap mData) {
                ended.add(mData);
            }

            public void error() {
            }
        });
        // The container is created before popView so that there is an open one for popView to
        // finish.
        Activity container = Robolectric.buildActivity(C2RegisterActivity.class).setup().get();
        JavaOnlyMap options = JavaOnlyMap.of("result", "done");
        // The module comes from the package list, as the app's React host would get it.
        C2RegisterModule module = Bridge.create(C2RegisterPackage.class, new ReactApplicationContext(caller), false);
        module.popView(options);
        assertTrue(container.isFinishing());
        // assertSame: end receives the very map given to popView, not a copy.
        assertSame(options, ended.get(0));
    }

    @Test
    public void theContainerRunsTheManagersModuleAndAssetAndGoesBack() throws Exception {
        // Only sets up the shared manager; the container reads its settings from it when it is
        // created.
        manager(caller);
        ActivityController<C2RegisterActivity> controller = Robolectric.buildActivity(C2RegisterActivity.class).setup();
        Activity container = controller.get();
        assertTrue(container.isResumed());
        ReactRootView root = (ReactRootView) ((ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);
        // mJSModuleName is private in ReactRootView, so it is read by reflection.
        assertEquals("Second", Bridge.field(root, "mJSModuleName"));
        JsSide js = new JsSide();
        ((JSBundleLoader) Bridge.field(root.getReactInstanceManager(), "mBundleLoader")).loadScript(js.proxy(JSBundleLoaderDelegate.class));
        // Argument 1 of the recorded loadScriptFromAssets call is the asset URL.
        assertEquals("assets://second.bundle", js.calls("loadScriptFromAssets").get(0).get(1));
        // Back finishes the container.
        container.onBackPressed();
        assertTrue(container.isFinishing());
        ReactInstanceManager instance = root.getReactInstanceManager();
        // After destroy, the instance has not begun creating a context and the root view no longer
        // holds a React instance manager.
        controller.pause().stop().destroy();
        assertFalse(instance.hasStartedCreatingInitialContext());
        assertNull(root.getReactInstanceManager());
    }
}

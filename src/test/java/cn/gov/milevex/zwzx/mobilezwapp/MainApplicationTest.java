/*
 * Starts MainActivity under Robolectric and checks that it is resumed, has a ReactRootView as its
 * content and uses the component name MobileOA4. It then reads the React instance manager's
 * private package list by reflection and checks that every package from
 * C2MainPackage.getMainPackage is registered there, matched by class name. Next it collects the
 * names of all native modules and view managers those packages provide. Those names are printed
 * and must include the six listed entries.
 */
package cn.gov.milevex.zwzx.mobilezwapp;

import android.arch.lifecycle.Lifecycle;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meltano.c2.mobile.C2MainPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainApplication to a resumed MainActivity. It prints what the app's React host
 * registers (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsMainActivityWithEveryPackage() throws Exception {
        // setup() runs create, start and resume, so the returned activity should already be
        // resumed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        assertEquals("MobileOA4", activity.getMainComponentName());

        MainApplication app = (MainApplication) activity.getApplication();
        // mPackages is private to the instance manager, so it is read by reflection; renaming that
        // field there breaks this test.
        Field field = app.getReactNativeHost().getReactInstanceManager().getClass().getDeclaredField("mPackages");
        field.setAccessible(true);
        List<String> registered = new ArrayList<>();
        for (Object reactPackage : (List<?>) field.get(app.getReactNativeHost().getReactInstanceManager())) {
            registered.add(reactPackage.getClass().getName());
        }
        // Class names are compared, so this holds whatever instances getMainPackage returns.
        for (ReactPackage reactPackage : C2MainPackage.getMainPackage(app, false)) {
            assertTrue(registered.contains(reactPackage.getClass().getName()));
        }

        List<String> names = new ArrayList<>();
        // A separate ReactApplicationContext on the application is passed to the packages only to
        // create instances whose names can be listed.
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        for (Object reactPackage : (List<?>) field.get(app.getReactNativeHost().getReactInstanceManager())) {
            // React Native's own package lists its modules as a TurboReactPackage.
            if (reactPackage instanceof TurboReactPackage) {
                // Names come from the module info table, so these modules are listed without being
                // created.
                names.addAll(((TurboReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().keySet());
            } else {
                for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(reactContext)) {
                    names.add(module.getName());
                }
            }
            // View managers are listed for every package, including the TurboReactPackage.
            for (ViewManager manager : ((ReactPackage) reactPackage).createViewManagers(reactContext)) {
                names.add(manager.getName());
            }
        }
        System.out.println("MainActivity: " + activity.getLifecycle().getCurrentState() + ", component " + activity.getMainComponentName());
        System.out.println("Native modules and view managers: " + names);
        // Each name is used as the assertion message, so a failure names the missing entry.
        for (String name : new String[]{"C2Register", "C2CryptoModule", "C2FileManager", "C2AuthTencentModule", "C2PushModule", "C2PaintNativeView"}) {
            assertTrue(name, names.contains(name));
        }
    }
}

package stubs;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for SoLoader.init, which can't find the app's native libraries on the JVM.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}

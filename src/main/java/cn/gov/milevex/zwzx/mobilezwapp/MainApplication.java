/*
 * Application entry that owns the one ReactNativeHost of the process. React Native asks
 * getReactNativeHost for it and builds its instance from the packages listed below. onCreate
 * starts the native library loader before any React code needs it.
 */
package cn.gov.milevex.zwzx.mobilezwapp;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.meltano.c2.mobile.C2MainPackage;
import com.meltano.c2.mobile.push.module.C2PushPackage;
import com.meltano.c2.mobile.tencent.Certification.module.C2AuthTencentPackage;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the host runs the JS bundle packed in the app rather
            // than asking a development server for one.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The host reads this list when it builds its instance manager. C2MainPackage adds a
            // whole list of packages at once.
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MainReactPackage());
            packages.addAll(C2MainPackage.getMainPackage(MainApplication.this, false));
            packages.add(new C2AuthTencentPackage());
            packages.add(new C2PushPackage());
            return packages;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before the React instance loads its native libraries. False means the
        // libraries come from the APK itself.
        SoLoader.init(this, /* native exopackage */ false);
    }
}

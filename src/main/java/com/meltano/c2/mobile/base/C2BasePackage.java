/*
 * Base for the app's React packages. A subclass overrides createNativeModules or
 * createViewManagers to export what it needs, and whatever it leaves alone stays empty.
 */
package com.meltano.c2.mobile.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 导出的模块类: a package exports no module and no view manager unless it overrides one of these.
 */
public class C2BasePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An immutable empty list, so the bridge registers nothing for a package that keeps this.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

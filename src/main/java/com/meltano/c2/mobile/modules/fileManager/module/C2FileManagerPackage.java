/*
 * Hands React Native one native module, C2FileManagerModule, built on the context passed in for
 * each call.
 */
package com.meltano.c2.mobile.modules.fileManager.module;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 文件管理: exports C2FileManagerModule.
 */
public class C2FileManagerPackage extends C2BasePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module; the explicit type argument makes the immutable one-item
        // list a List<NativeModule>, not a list of the module class.
        return Collections.<NativeModule>singletonList(new C2FileManagerModule(reactContext));
    }
}

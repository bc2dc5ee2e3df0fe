/*
 * Package that hands the React bridge one C2RegisterModule, bound to the application context the
 * package is built with.
 */
package com.meltano.c2.mobile.base.register;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 函数注册: exports C2RegisterModule.
 */
public class C2RegisterPackage extends C2BasePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh module is made each time the bridge asks, tied to that bridge's context.
        return Collections.<NativeModule>singletonList(new C2RegisterModule(reactContext));
    }
}

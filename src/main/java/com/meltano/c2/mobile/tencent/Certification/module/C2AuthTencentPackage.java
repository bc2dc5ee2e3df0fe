/*
 * Package through which the React bridge gets one C2AuthTencentModule for each application context
 * it is built with.
 */
package com.meltano.c2.mobile.tencent.Certification.module;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 腾讯实名认证: exports C2AuthTencentModule.
 */
public class C2AuthTencentPackage extends C2BasePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new C2AuthTencentModule(reactContext));
    }
}

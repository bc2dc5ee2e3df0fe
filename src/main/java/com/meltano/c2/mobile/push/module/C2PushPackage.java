/*
 * Package through which the React bridge builds C2PushModule, which in turn links the push manager
 * to that bridge's context.
 */
package com.meltano.c2.mobile.push.module;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 消息推送: exports C2PushModule.
 */
public class C2PushPackage extends C2BasePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new C2PushModule(reactContext));
    }
}

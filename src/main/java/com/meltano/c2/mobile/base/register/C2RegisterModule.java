/*
 * Exposes to JavaScript, under the name C2Register, one method that closes the current container.
 * popView passes its option map to the shared manager's finish, which first asks the registered
 * container to close and then gives the map to the caller's end callback.
 */
package com.meltano.c2.mobile.base.register;

import com.meltano.c2.mobile.Register.C2RegisterManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 函数注册
 */
public class C2RegisterModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "C2Register";
    public final int CAMERA_PERMISSION_CODE = 107;

    ReactApplicationContext reactContext;

    C2RegisterModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
    @ReactMethod
    public void popView(ReadableMap option){
        C2RegisterManager.defaultManager().finish(option);
    }
}

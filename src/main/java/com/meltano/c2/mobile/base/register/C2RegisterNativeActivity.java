/*
 * Container used when the manager's nativeHybrid flag is set. It takes its component name from the
 * manager's module name and registers itself after creation, so the manager's finish closes it.
 */
package com.meltano.c2.mobile.base.register;

import android.os.Bundle;

import com.meltano.c2.mobile.Register.C2RegisterManager;

/**
 * 函数注册Activity
 */
public class C2RegisterNativeActivity extends C2ReactActivity implements  C2RegisterManager.C2RegisterEventCallBack{
    @Override
    protected String getMainComponentName() {
        return C2RegisterManager.defaultManager().getModuleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C2RegisterManager.defaultManager().setEventCallBack(this);
    }

    @Override
    public void C2ContainerEnd(){
        finish();
    }
}

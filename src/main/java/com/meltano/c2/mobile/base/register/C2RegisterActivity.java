/*
 * Hosts a React Native screen whose settings come from the shared C2RegisterManager. On creation
 * it registers itself as the manager's event callback and builds a ReactInstanceManager. That
 * instance loads the bundle named by the manager's asset name, with the standard package, the core
 * packages and any extension packages, then mounts the manager's module with its initial
 * properties. Pause, resume, destroy and back events are forwarded to that instance, and
 * C2ContainerEnd closes the activity when the manager's finish runs.
 */
package com.meltano.c2.mobile.base.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meltano.c2.mobile.C2MainPackage;
import com.meltano.c2.mobile.Register.C2RegisterManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.util.List;

/**
 * 函数注册Activity
 */
public class C2RegisterActivity extends Activity implements DefaultHardwareBackBtnHandler, C2RegisterManager.C2RegisterEventCallBack {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        C2RegisterManager shareManage = C2RegisterManager.defaultManager();
        // Registering here lets the manager's finish close this activity, and it replaces any
        // container registered before.
        shareManage.setEventCallBack(this);
        // Also stores this activity, with debug false, in C2MainPackage's static fields.
        List<ReactPackage> mList = C2MainPackage.getMainPackage(this,false);

        mReactRootView = new ReactRootView(this);
        ReactInstanceManagerBuilder instanceBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName(shareManage.getAssetName());
        instanceBuilder.addPackage(new MainReactPackage());
        /** 导出的模块类 */
        for (int i = 0; i<mList.size();i++){
            instanceBuilder.addPackage(mList.get(i));
        }
        /** 业务扩展的模块类 */
        List<ReactPackage> extendList = shareManage.getExtensionLibrary();
        for (int d = 0; d<extendList.size();d++){
            instanceBuilder.addPackage(extendList.get(d));
        }
        // With developer support off, the bundle is loaded from the named asset rather than from a
        // development server.
        mReactInstanceManager = instanceBuilder
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        mReactRootView.startReactApplication(mReactInstanceManager, shareManage.getModuleName(), shareManage.getInitialProperties());

        setContentView(mReactRootView);
    }

    /**
     * React Native calls this when JavaScript does not handle a back press, falling through to the
     * normal activity back behavior.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unmounts the root view before destroying the instance it runs on.
        mReactRootView.unmountReactApplication();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }
        // Unregistering keeps a later finish from calling C2ContainerEnd on this destroyed
        // activity.
        C2RegisterManager.defaultManager().removeEventCallBack(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to React Native first, and it hands unhandled ones to
        // invokeDefaultOnBackPressed.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void C2ContainerEnd(){
        finish();
    }
}

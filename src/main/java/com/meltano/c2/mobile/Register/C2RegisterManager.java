/*
 * Holds the settings for launching a React Native container, and the hooks that run when it
 * closes, on one lazily created shared instance. Callers chain the setters, then call start, which
 * checks the required values and opens one of two container activities. Those activities read the
 * same instance back for the module name, bundle asset, initial properties and extension packages.
 * While a container is alive it registers itself as the event callback, and finish first asks that
 * container to close and then hands the result map to the caller's callback. Settings stay on the
 * shared instance between launches until they are overwritten.
 */
package com.meltano.c2.mobile.Register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltano.c2.mobile.R;
import com.meltano.c2.mobile.base.register.C2RegisterActivity;
import com.meltano.c2.mobile.base.register.C2RegisterNativeActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReadableMap;

import java.util.Arrays;
import java.util.List;

/**
 * 函数注册
 */
public class C2RegisterManager {

    private Context mContext;//上下文
    private String moduleName;//main组件名字
    /**
     * Chooses the container: false, the default, opens C2RegisterActivity and true opens
     * C2RegisterNativeActivity. Only setDefaultAsset changes it, and nothing here sets it back to
     * false.
     */
    private boolean nativeHybrid = false;//是否原生混合开发
    private Bundle initialProperties;//传递JSBundle参数
    private String assetName;//指定asset中包名字
    private List<ReactPackage> extendList;//扩展业务依赖库
    /**
     * start requires it to be non-null, but start reads it for nothing else.
     */
    private String jsMainName;//启动JS批次
    /**
     * Read only by start to pick the opening animation.
     */
    private String mode;//启动模式
    private C2RegisterCallBack callBack;//启动任务

    public interface C2RegisterEventCallBack{
        public void C2ContainerEnd();//关闭容器指令
    }
    /**
     * Holds one container at a time, and a later setEventCallBack replaces the earlier one.
     */
    private C2RegisterEventCallBack mEventCallBack;//回调
    
    static C2RegisterManager shareManager;//单例启动容器
    /**
     * Creates the instance on the first call and returns that same instance afterwards, so values
     * set on it persist across containers.
     */
    public static C2RegisterManager defaultManager(){
        if (shareManager == null) {
            shareManager = new C2RegisterManager();
        }
        return shareManager;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isNativeHybrid() {
        return nativeHybrid;
    }

    public Bundle getInitialProperties() {
        return initialProperties;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getJsMainName() {
        return jsMainName;
    }
    public C2RegisterCallBack getCallBack() {
        return callBack;
    }
    public C2RegisterManager setContext(Context context){
        this.mContext = context;
        return this;
    }
    public C2RegisterManager setModuleName(String name) {
        this.moduleName = name;
        return this;
    }

    public C2RegisterManager setAssetName(String name) {
        this.assetName = name;
        return this;
    }

    /**
     * Only sets nativeHybrid to true. It leaves assetName untouched, and start still requires
     * assetName.
     */
    public C2RegisterManager setDefaultAsset(){
        this.nativeHybrid = true;
        return this;
    }
    public C2RegisterManager setJSMainName(String name){
        this.jsMainName = name;
        return this;
    }

    public C2RegisterManager setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public C2RegisterManager setCallBack(C2RegisterCallBack callback) {
        this.callBack = callback;
        return this;
    }
    public C2RegisterManager setEventCallBack(C2RegisterEventCallBack callBack) {
        this.mEventCallBack = callBack;
        return this;
    }
    /**
     * Called by a container when it is destroyed. A container registered later stays.
     */
    public void removeEventCallBack(C2RegisterEventCallBack callBack) {
        if (mEventCallBack == callBack) {
            mEventCallBack = null;
        }
    }
    public C2RegisterManager setInitialProperties(Bundle options) {
        this.initialProperties = options;
        return this;
    }

    public  List<ReactPackage> getExtensionLibrary(){
        // When no list was set, an empty fixed-size list is returned so containers can loop over
        // it without a null check.
        if (extendList == null){
            return  Arrays.<ReactPackage>asList();
        }
        return extendList;
    }

    public C2RegisterManager setExtensionLibrary(List<ReactPackage> mList) {
        this.extendList = mList;
        return this;
    }

    public Boolean start(){
        Boolean startStatus = true;
        // Any missing required value makes start return false without launching anything. For
        // example, with assetName unset nothing opens even when nativeHybrid is true.
        if (mContext == null || moduleName == null || assetName == null || jsMainName == null)
        {
            startStatus = false;
        }
        else
        {
            if (nativeHybrid) {
                Intent mIntent = new Intent(mContext, C2RegisterNativeActivity.class);
                // NEW_TASK lets the launch work from a context that is not an Activity, such as
                // the application context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
            }
            else
            {
                Intent mIntent = new Intent(mContext, C2RegisterActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
            }
            // Only an Activity context runs the transition. PUSH selects the push animation. Any
            // other value, including null, uses the modal animation.
            if (!(mContext instanceof Activity)) {
                return startStatus;
            }
            if(mode != null && mode.equals("PUSH")) {
                ((Activity) mContext).overridePendingTransition(R.anim.pushin, R.anim.pushout);
            } else {
                ((Activity) mContext).overridePendingTransition(R.anim.modalin, R.anim.modalout);
            }
        }
        return startStatus;
    }
    public void finish(ReadableMap mOption){
        // The container is closed before the caller's callback runs. Either hook may be absent and
        // is then skipped.
        if (mEventCallBack != null){
            mEventCallBack.C2ContainerEnd();
        }
        if (callBack != null){
            callBack.end(mOption);
        }
    }
}

/*
 * Exposes a React Native module that sets up the shared C2AuthTencentManager singleton and starts
 * an identity verification flow from JavaScript. initService hands the manager an endpoint and
 * credentials. start reads optional fields from the JS map, registers a callback on the manager,
 * then picks a manager entry point by the type string. When the manager reports success, the
 * callback turns the returned Intent extras into two maps and passes them back to the JS callback.
 */
package com.meltano.c2.mobile.tencent.Certification.module;

import android.content.Intent;
import android.text.TextUtils;

import com.meltano.c2.mobile.tencent.Certification.callback.C2AuthCallback;
import com.meltano.c2.mobile.tencent.Certification.manager.C2AuthTencentManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class C2AuthTencentModule extends ReactContextBaseJavaModule {

    /**
     * Name the module is registered under on the JS side; getName returns it.
     */
    public static final String REACT_CLASS = "C2AuthTencentModule";
    // 构造方法
    C2AuthTencentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Every module instance hands its React context to the one shared manager.
        C2AuthTencentManager.getInstance().setContext(reactContext);
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 初始化腾讯SDK
     * @param paramsMap
     */
    @ReactMethod
    public void initService(ReadableMap paramsMap) {
        // A fixed default endpoint is kept unless the map carries a url; a missing key and an
        // empty string both keep the default.
        String url = "https://iauth-sandbox.wecity.qq.com/new/cgi-bin/";
        if (paramsMap.hasKey("url") && !TextUtils.isEmpty(paramsMap.getString("url"))) {
            url = paramsMap.getString("url");
        }
        // Unlike url, appId and secretKey are read directly, with no hasKey check and no default.
        String appId = paramsMap.getString("appId");
        String secretKey = paramsMap.getString("secretKey");
        C2AuthTencentManager.getInstance().initService(url, appId,secretKey);
    }

    /**
     * 开启实名认证
     * @param paramsMap
     * @param callback
     */
    @ReactMethod
    public void start(ReadableMap paramsMap,final Callback callback) {
        // Each optional field gets a default here: type becomes AuthTypeOcrAll and the rest become
        // empty strings, so a map holding only a signature still starts a flow.
        String type = "AuthTypeOcrAll";
        if (paramsMap.hasKey("type")) {
            type = paramsMap.getString("type");
        }
        String signature = "";
        if (paramsMap.hasKey("signature")) {
            signature = paramsMap.getString("signature");
        }
        String username = "";
        if (paramsMap.hasKey("username")) {
            username = paramsMap.getString("username");
        }
        String idCard = "";
        if (paramsMap.hasKey("idCard")) {
            idCard = paramsMap.getString("idCard");
        }
        String token = "";
        if (paramsMap.hasKey("token")) {
            token = paramsMap.getString("token");
        }
        // The callback is registered before any flow starts, so the manager already holds it when
        // a result comes back; it captures the JS callback of this call.
        C2AuthTencentManager.getInstance().setCallback(new C2AuthCallback() {
                @Override
                public void onSuccess(Intent intent) {
                    WritableMap map = Arguments.createMap();
                    // Success always reports code 115301 in the first argument, and whether the
                    // person was verified travels separately in errorcode.
                    map.putString("code", "115301");
                    // 获取验证Token
                    String token = intent.getStringExtra("extra_token");
                    // 获取实人认证状态
                    boolean isCertified = intent.getBooleanExtra("extra_identity_status", false);
                    WritableMap paramsMap = Arguments.createMap();
                    paramsMap.putString("token",token);
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putMap("data", paramsMap);
                    // errorcode is 0 when extra_identity_status is true and 1 otherwise, including
                    // when the extra is absent, because the default is false.
                    resultMap.putInt("errorcode", isCertified?0:1);
                    // The JS callback receives two maps, {code} and {data:{token}, errorcode}.
                    callback.invoke(map, resultMap);
                }

                @Override
                public void onError() {

                }
            });
        // A type that matches none of the three branches starts no flow, so this call never
        // invokes the JS callback; only AuthSecondVerification uses username, idCard and token.
        if (type.equals("AuthTypeOcrAll")) {
            C2AuthTencentManager.getInstance().AuthTypeWithIDCardInfo(signature);
        } else if (type.equals("AuthTypeWithIDCardInfo")) {
            C2AuthTencentManager.getInstance().AuthTypeWithIDCardInfo(signature);
        } else if (type.equals("AuthSecondVerification")) {
            C2AuthTencentManager.getInstance().AuthSecondVerification(signature,username,idCard,token);
        }
    }
}

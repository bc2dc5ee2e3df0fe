/*
 * Starts Tencent identity verification on the current React activity and reports the result
 * through a callback. One shared instance holds the React context, the callback, and the host, app
 * id and secret key given to initService. Each flow builds an AuthConfig from those values, so
 * they are set before a flow starts. The ID-card flow uses the given signature or, if it is empty,
 * one computed locally. Second verification also passes name, ID number and picture key in
 * secondary mode. Both flows pass the SDK's result Intent to onSuccess.
 */
package com.meltano.c2.mobile.tencent.Certification.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.meltano.c2.mobile.tencent.Certification.R;
import com.meltano.c2.mobile.tencent.Certification.callback.C2AuthCallback;
import com.meltano.c2.mobile.tencent.Certification.sign.Sign;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;

public class C2AuthTencentManager {

    public C2AuthCallback callback;
    public ReactApplicationContext context;
    static C2AuthTencentManager manager;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static C2AuthTencentManager getInstance() {
        if (manager == null) {
            manager = new C2AuthTencentManager();
        }
        return manager;
    }

    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    public void setCallback(C2AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Null until initService is called; the flows pass these values as they are.
     */
    private String sdkHost = null;
    private String appId = null;
    private String secretKey = null;

    /**
     * 初始化腾讯身份实名认证参数
     *
     * @param sdkHost   域名
     * @param appId     用户身份 用于生成签名
     * @param secretKey 密钥 用于生成签名
     */
    public void initService(String sdkHost, String appId, String secretKey) {
        this.sdkHost = sdkHost;
        this.appId = appId;
        this.secretKey = secretKey;
    }

    /**
     *  OCR与人脸识别一起使用（暂未实现）
     */
    public void AuthTypeOcrAll(String Signature) {

    }

    /**
     * 直接输入姓名和身份证号码 并且完成人脸识别
     */
    public void AuthTypeWithIDCardInfo(String Signature) {
        // TextUtils.isEmpty treats both null and "" as missing, and either one triggers local
        // signing with appId and secretKey.
        String SignatureStr = TextUtils.isEmpty(Signature) ? getSignature() : Signature;
        // The third argument is the package name of this module's R class.
        AuthConfig.Builder configBuilder = new AuthConfig.Builder(sdkHost, appId, R.class.getPackage().getName());
        configBuilder.signature(SignatureStr);
        AuthSDKApi.startMainPage(context.getCurrentActivity(), configBuilder.build(), new IdentityCallback() {
            @Override
            public void onIdentityResult(Intent resultData) {
                // Every result Intent goes to onSuccess; there is no separate failure path here.
                callback.onSuccess(resultData);
            }
        });
    }

    /**
     * 无输入二次身份验证
     *
     * @param Signature   数字签名  Authorization
     * @param name        名字
     * @param idCardValue 身份证号
     */
    public void AuthSecondVerification(String Signature, String name, String idCardValue, String data) {
        // Unlike AuthTypeWithIDCardInfo, the signature is used exactly as given, with no local
        // fallback.
        AuthConfig.Builder configBuilder = new AuthConfig.Builder(sdkHost, appId, R.class.getPackage().getName());
        // The data argument is passed as the picture key.
        configBuilder.signature(Signature).idcard(idCardValue).name(name).pickey(data).secondary(true);
        AuthSDKApi.startMainPage(context.getCurrentActivity(), configBuilder.build(), new IdentityCallback() {
            @Override
            public void onIdentityResult(Intent resultData) {
                callback.onSuccess(resultData);
            }
        });
    }

    private String getSignature() {
        StringBuffer mySign = new StringBuffer("");
        // The buffer starts empty, and the signature returned is whatever Sign.appSign appends to
        // it from appId, "appauth", secretKey and 600.
        Sign.appSign(appId, "appauth", secretKey, 600, mySign);
        return mySign.toString();
    }
}

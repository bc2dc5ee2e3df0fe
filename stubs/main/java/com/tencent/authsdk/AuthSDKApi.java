package com.tencent.authsdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.authsdk.callback.IdentityCallback;

import java.util.UUID;

/**
 * Stand-in for Tencent's identity SDK, which no registry serves: an identity-verification service
 * can't be had here. It opens no page. It keeps the last config it was given and answers at once
 * with a token it makes and an identity status that is false unless a test sets it.
 */
public class AuthSDKApi {
    public static AuthConfig lastConfig;
    public static boolean identityStatus = false;

    public static void startMainPage(Activity activity, AuthConfig config, IdentityCallback callback) {
        lastConfig = config;
        Intent result = new Intent();
        result.putExtra("extra_token", UUID.randomUUID().toString());
        result.putExtra("extra_identity_status", identityStatus);
        callback.onIdentityResult(result);
    }
}

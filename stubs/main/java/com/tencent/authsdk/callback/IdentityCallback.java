package com.tencent.authsdk.callback;

import android.content.Intent;

/**
 * Stand-in for Tencent's identity SDK (see AuthSDKApi): receives the check's result.
 */
public interface IdentityCallback {
    void onIdentityResult(Intent resultData);
}

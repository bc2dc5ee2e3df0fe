/*
 * The two outcomes of one identity check. onError carries no details.
 */
package com.meltano.c2.mobile.tencent.Certification.callback;

import android.content.Intent;

/**
 * 实名认证回调: onSuccess gets the identity SDK's result intent.
 */
public interface C2AuthCallback {
    void onSuccess(Intent intent);
    void onError();
}

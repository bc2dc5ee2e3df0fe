package com.meltano.c2.mobile.base.register;

import com.facebook.react.ReactActivity;

/**
 * React Native容器Activity: shows a component of the app's own React instance.
 */
public class C2ReactActivity extends ReactActivity {
}

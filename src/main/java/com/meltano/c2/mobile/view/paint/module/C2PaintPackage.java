/*
 * Supplies React Native with one view manager, a new C2PaintViewManager on each call, so the paint
 * view can be used from JavaScript; everything else is inherited from C2BasePackage.
 */
package com.meltano.c2.mobile.view.paint.module;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 签章模块: exports the view manager C2PaintViewManager.
 */
public class C2PaintPackage extends C2BasePackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new C2PaintViewManager());
    }
}

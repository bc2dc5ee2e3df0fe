/*
 * Builds the list of core native packages that a React Native host adds to its instance.
 * getMainPackage also stores the given context and debug flag in static fields and overwrites them
 * on every call, so they reflect the most recent host. C2RegisterActivity calls it with itself and
 * false.
 */
package com.meltano.c2.mobile;

import android.content.Context;

import com.meltano.c2.mobile.base.register.C2RegisterPackage;
import com.meltano.c2.mobile.modules.actionSheet.module.C2ActionSheetPackage;
import com.meltano.c2.mobile.modules.audio.module.C2AudioPackage;
import com.meltano.c2.mobile.modules.camera.module.C2CameraPackage;
import com.meltano.c2.mobile.modules.cookies.C2CookiesPackage;
import com.meltano.c2.mobile.modules.crypto.C2CryptoPackage;
import com.meltano.c2.mobile.modules.fileManager.module.C2FileManagerPackage;
import com.meltano.c2.mobile.modules.imagePicker.module.C2ImagePickerPackage;
import com.meltano.c2.mobile.modules.picker.module.C2PickerViewPackage;
import com.meltano.c2.mobile.modules.safeArea.C2SafeAreaPackage;
import com.meltano.c2.mobile.modules.statusBar.C2StatusBarPackage;
import com.meltano.c2.mobile.modules.system.C2SystemPackage;
import com.meltano.c2.mobile.modules.toast.module.C2ToastPackage;
import com.meltano.c2.mobile.modules.vectoricons.C2VectorIconsPackage;
import com.meltano.c2.mobile.modules.version.C2VersionPackage;
import com.meltano.c2.mobile.view.paint.module.C2PaintPackage;
import com.meltano.c2.mobile.view.video.module.C2VideoPackage;
import com.meltano.c2.mobile.view.webview.C2WebViewPackage;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * 导出的模块类
 */
public class C2MainPackage {
    /**
     * Set only by getMainPackage, so it holds whatever context was passed last.
     */
    private static Context mContext;//app上下文
    private static boolean isDebug;//是否是debug模式
    /**
     * Version label of the core library, kept as a public static field that is not final.
     */
    public static String C2MobileVersion = "1.49.102";

    /**
     * 核心库导出的模块
     *
     * @param reactContext 上下文
     * @param isDebugMode  是否是debug模式
     * @return 导出的模块类
     */
    public static List<ReactPackage> getMainPackage(Context reactContext, boolean isDebugMode) {
        mContext = reactContext;
        isDebug = isDebugMode;
        // Each call creates new package instances. The returned list is fixed-size, so callers may
        // read or iterate it, but adding or removing entries throws UnsupportedOperationException.
        return Arrays.<ReactPackage>asList(
                new C2RegisterPackage(),//函数注册
                new C2ImagePickerPackage(),//图片选择模块
                new C2CameraPackage(),//相机模块
                new C2WebViewPackage(),//自定义web浏览器
                new C2VideoPackage(),//播放视频
                new C2FileManagerPackage(),//文件管理
                new C2VersionPackage(),//更新检查
                new C2SystemPackage(),//系统通讯
                new C2ToastPackage(),//提示框
                new C2VectorIconsPackage(),
                new C2CookiesPackage(),//获取Cookies模块
                new C2ActionSheetPackage(),//actionSheet
                new C2PickerViewPackage(),//c2picker
                new C2AudioPackage(),//c2audio
                new C2CryptoPackage(),//c2Crypto
                new C2StatusBarPackage(),//状态栏
                new C2SafeAreaPackage(),//c2Safe
        		new C2PaintPackage()//签章模块
        );
    }
}

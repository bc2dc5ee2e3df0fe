package com.meltano.c2.mobile.view.webview;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 自定义web浏览器: exports no module or view manager yet.
 */
public class C2WebViewPackage extends C2BasePackage {
}

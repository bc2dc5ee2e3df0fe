package com.meltano.c2.mobile.modules.cookies;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 获取Cookies模块: exports no module or view manager yet.
 */
public class C2CookiesPackage extends C2BasePackage {
}

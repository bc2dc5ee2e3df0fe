package com.meltano.c2.mobile.modules.toast.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 提示框: exports no module or view manager yet.
 */
public class C2ToastPackage extends C2BasePackage {
}

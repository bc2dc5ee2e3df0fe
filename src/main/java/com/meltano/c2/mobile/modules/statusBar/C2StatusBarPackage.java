package com.meltano.c2.mobile.modules.statusBar;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 状态栏: exports no module or view manager yet.
 */
public class C2StatusBarPackage extends C2BasePackage {
}

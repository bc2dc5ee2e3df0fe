package com.meltano.c2.mobile.modules.system;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 系统通讯: exports no module or view manager yet.
 */
public class C2SystemPackage extends C2BasePackage {
}

package com.meltano.c2.mobile.modules.safeArea;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * c2Safe: exports no module or view manager yet.
 */
public class C2SafeAreaPackage extends C2BasePackage {
}

package com.meltano.c2.mobile.modules.vectoricons;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 矢量图标: exports no module or view manager yet.
 */
public class C2VectorIconsPackage extends C2BasePackage {
}

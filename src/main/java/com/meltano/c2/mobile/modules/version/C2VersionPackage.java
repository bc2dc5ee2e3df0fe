package com.meltano.c2.mobile.modules.version;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 更新检查: exports no module or view manager yet.
 */
public class C2VersionPackage extends C2BasePackage {
}

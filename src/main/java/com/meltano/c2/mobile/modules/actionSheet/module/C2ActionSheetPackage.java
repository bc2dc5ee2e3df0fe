package com.meltano.c2.mobile.modules.actionSheet.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * actionSheet: exports no module or view manager yet.
 */
public class C2ActionSheetPackage extends C2BasePackage {
}

package com.meltano.c2.mobile.modules.picker.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * c2picker: exports no module or view manager yet.
 */
public class C2PickerViewPackage extends C2BasePackage {
}

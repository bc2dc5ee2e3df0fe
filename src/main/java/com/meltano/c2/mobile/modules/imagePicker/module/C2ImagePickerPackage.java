package com.meltano.c2.mobile.modules.imagePicker.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 图片选择模块: exports no module or view manager yet.
 */
public class C2ImagePickerPackage extends C2BasePackage {
}

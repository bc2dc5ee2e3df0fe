package com.meltano.c2.mobile.modules.camera.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 相机模块: exports no module or view manager yet.
 */
public class C2CameraPackage extends C2BasePackage {
}

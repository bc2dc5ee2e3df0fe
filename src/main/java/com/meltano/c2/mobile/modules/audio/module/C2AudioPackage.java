package com.meltano.c2.mobile.modules.audio.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * c2audio: exports no module or view manager yet.
 */
public class C2AudioPackage extends C2BasePackage {
}

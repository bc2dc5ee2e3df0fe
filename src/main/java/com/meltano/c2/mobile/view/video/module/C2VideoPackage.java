package com.meltano.c2.mobile.view.video.module;

import com.meltano.c2.mobile.base.C2BasePackage;

/**
 * 播放视频: exports no module or view manager yet.
 */
public class C2VideoPackage extends C2BasePackage {
}

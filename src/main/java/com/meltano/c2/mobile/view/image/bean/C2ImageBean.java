/*
 * Image file model that adds its pixel width and height to the fields C2FileModelBase writes for
 * JS. Both stay 0 until set.
 */
package com.meltano.c2.mobile.view.image.bean;

import com.meltano.c2.mobile.modules.fileManager.model.C2FileModelBase;
import com.facebook.react.bridge.WritableMap;

/**
 * An image file: the file fields plus its width and height.
 */
public class C2ImageBean extends C2FileModelBase {
    private int width;
    private int height;

    @Override
    public WritableMap getWritableMap() {
        // The parent's map comes first, and width and height are written on top of it.
        WritableMap imageItemMap = super.getWritableMap();
        imageItemMap.putInt("width", this.width);
        imageItemMap.putInt("height", this.height);
        return imageItemMap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

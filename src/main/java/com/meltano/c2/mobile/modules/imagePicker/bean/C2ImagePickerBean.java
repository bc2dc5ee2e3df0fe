/*
 * Options for the image picker. The only option is whether several images may be chosen; it is
 * false unless set, and the setter chains.
 */
package com.meltano.c2.mobile.modules.imagePicker.bean;

/**
 * 图片选择参数
 */
public class C2ImagePickerBean {
    private Boolean multiple = false;//是否多选

    public Boolean getMultiple() {
        return multiple;
    }

    public C2ImagePickerBean setMultiple(Boolean multiple) {
        this.multiple = multiple;
        return this;
    }
}

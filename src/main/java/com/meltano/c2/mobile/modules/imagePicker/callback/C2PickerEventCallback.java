/*
 * Two yes-or-no checks that the picker's owner answers: one before an item joins the selection and
 * one before it leaves.
 */
package com.meltano.c2.mobile.modules.imagePicker.callback;

import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImageItemBean;

/**
 * Asks the caller whether an image may be selected or deselected. Only true lets it change.
 */
public interface C2PickerEventCallback {
    Boolean imageItemSelected(C2ImageItemBean item);
    Boolean imageItemDelete(C2ImageItemBean item);
}

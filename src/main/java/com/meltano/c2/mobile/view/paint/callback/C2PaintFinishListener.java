/*
 * Receives a capture's image bean on success, or an error without detail.
 */
package com.meltano.c2.mobile.view.paint.callback;

import com.meltano.c2.mobile.view.image.bean.C2ImageBean;

public interface C2PaintFinishListener {
    void onSuccess(C2ImageBean bean);
    void onError();
}

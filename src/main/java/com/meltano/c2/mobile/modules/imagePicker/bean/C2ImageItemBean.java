/*
 * Extends C2ImageBean with the id and name of the bucket an image belongs to, and a boxed selected
 * flag.
 */
package com.meltano.c2.mobile.modules.imagePicker.bean;

import com.meltano.c2.mobile.view.image.bean.C2ImageBean;

public class C2ImageItemBean extends C2ImageBean {

    private String bucketId;
    private String bucketName;
    private Boolean selected;

    public C2ImageItemBean() {
        // A new item starts unselected, and its bucket name is the four-letter text "null", not a
        // null reference, until setBucketName is called.
        selected = false;
        bucketName = "null";
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds one file's name, location, MIME type, short type and size, and turns them into a React
 * Native map for the JavaScript side. setMimeType keeps the short type in step with the MIME type.
 */
package com.meltano.c2.mobile.modules.fileManager.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.io.File;

public class C2FileModelBase {
    //文件名
    private String fileName;
    //路径
    private File fileUrl;
    //文件类型
    private String mimeType;
    //简化的文件类型
    private String simpleType;
    //文件大小
    private long fileSize;

    public WritableMap getWritableMap() {
        WritableMap imageItemMap = Arguments.createMap();
        imageItemMap.putString("fileName", this.fileName);
        imageItemMap.putString("uri", "file://" + this.fileUrl.getAbsolutePath());
        imageItemMap.putString("type", this.mimeType);
        imageItemMap.putString("simpleType", this.simpleType);
        // Size is sent as a decimal string, not a number.
        imageItemMap.putString("fileSize", Long.toString(this.fileSize));

        return imageItemMap;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = new File(fileUrl);
    }

    public void setFileUrl(File fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        // The short type is the text before the first slash, e.g. image/jpeg gives image, and a
        // value with no slash is kept whole; a null mimeType throws here.
        this.simpleType = mimeType.split("/")[0];
    }

    public String getSimpleType() {
        return this.simpleType;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}

/*
 * Keeps one shared, ordered set of picked images and hands it to React as an array. Adding an item
 * copies its file into the image temp directory, points the item at the copy, and stores it keyed
 * by the copy's absolute path. Check and remove rebuild that key from the item's file name alone,
 * so any item whose file has the same name matches the same entry. Add, check and remove all pass
 * the context set by setContext to the path lookup, so it is set first.
 */
package com.meltano.c2.mobile.modules.imagePicker.manager;

import android.content.Context;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.modules.fileManager.manager.C2DirectoryManager;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImageItemBean;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImagePickerBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.annotation.Nullable;

public class C2ImagePickerManager {
    @Nullable
    private static C2ImagePickerManager mC2ImagePickerManager;
    private C2ImagePickerBean mC2ImagePickerBean;
    private HashMap<String, C2ImageItemBean> C2ImageItemBeanCabinet;
    private Context context;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards. The
     * constructor is public, so separately built instances keep their own cabinet.
     */
    public static C2ImagePickerManager sharedManager() {
        if (mC2ImagePickerManager == null) {
            mC2ImagePickerManager = new C2ImagePickerManager();
        }
        return mC2ImagePickerManager;
    }

    public C2ImagePickerManager() {
        // A LinkedHashMap keeps insertion order, which getC2ImageItemBeanCabinet relies on for
        // pick order.
        C2ImageItemBeanCabinet = new LinkedHashMap<>();
    }

    public C2ImagePickerManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public C2ImagePickerBean getImagePickerBean() {
        return mC2ImagePickerBean;
    }

    public void setImagePickerBean(C2ImagePickerBean imagePickerBean) {
        this.mC2ImagePickerBean = imagePickerBean;
    }

    public void addC2ImageItemBeanCabinet(C2ImageItemBean mItemBean) {
        try {
            File file = C2DirectoryManager.getImageTempDirWithFile(context, mItemBean.getFileUrl().getName());
            copyFile(mItemBean.getFileUrl(),file);
            mItemBean.setFileUrl(file);
            // Adding a second image with the same file name overwrites the temp copy and replaces
            // the entry's value, but the entry keeps its original position in the order.
            C2ImageItemBeanCabinet.put(file.getAbsolutePath(), mItemBean);
        } catch (Exception e) {
            C2Log.e(getClass().getName(),"复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no entry exists for that file name's temp path.
     */
    public C2ImageItemBean checkC2ImageItemBeanCabinet(C2ImageItemBean mItemBean) {
        File file = C2DirectoryManager.getImageTempDirWithFile(context, mItemBean.getFileUrl().getName());
        return C2ImageItemBeanCabinet.get(file.getAbsolutePath());
    }

    public void removeC2ImageItemBeanCabinet(C2ImageItemBean mItemBean) {
        File file = C2DirectoryManager.getImageTempDirWithFile(context, mItemBean.getFileUrl().getName());
        C2ImageItemBeanCabinet.remove(file.getAbsolutePath());
    }

    public void removeAllC2ImageItemBeanCabinet() {
        // Swaps in a fresh map rather than deleting anything, so copied temp files stay on disk.
        C2ImageItemBeanCabinet = new LinkedHashMap<>();
    }

    /**
     * One per distinct temp path, so images sharing a file name count once.
     */
    public int getSelectedSize() {
        return C2ImageItemBeanCabinet.size();
    }

    /**
     * The array keeps the order in which the images were picked.
     */
    public WritableArray getC2ImageItemBeanCabinet() {
        WritableArray mImageBean = Arguments.createArray();
        for (String key : C2ImageItemBeanCabinet.keySet()) {
            mImageBean.pushMap(C2ImageItemBeanCabinet.get(key).getWritableMap());
        }
        return mImageBean;
    }
    /**
     * 功能:复制文件
     *
     * @param oldPath 原文件
     * @param newPath 目标文件
     * @throws Exception
     */
    public void copyFile(File oldPath, File newPath) throws Exception {
        // Overwrites newPath with the bytes of oldPath in 1444-byte chunks, writing only the count
        // each read returns. For example, a 3000-byte file is read as 1444, 1444 and 112 bytes,
        // and the running total is printed after each chunk. A missing source throws
        // FileNotFoundException before the target is opened.
        int byteread = 0; // 读取的字节数
        if (oldPath.exists()) { // 文件存在时
            try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                 FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
            }
        } else {
            throw new FileNotFoundException(oldPath.getPath());
        }
    }
}

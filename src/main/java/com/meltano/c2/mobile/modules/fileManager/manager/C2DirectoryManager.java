/*
 * Static helpers that resolve the app's storage locations and build File objects inside them: the
 * internal files dir, the external files dir by type, and the external cache dir with optional
 * subfolders. They also supply size and existence checks. The three constants are the dirMode
 * values that the download code matches to choose a destination.
 */
package com.meltano.c2.mobile.modules.fileManager.manager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class C2DirectoryManager {
    public static final String C2DIRECTORY_SYSTEM   = "C2MobileDirSystem";
    public static final String C2DIRECTORY_DOCUMENT = "C2MobileDirDocument";
    public static final String C2DIRECTORY_CACHE    = "C2MobileDirCache";

    //沙箱目录Document路径
    public static File getSandboxBaseDocumentDir(Context mContext){
        return new File(mContext.getFilesDir(), "");
    }
    //沙箱目录Cache路径
    public static File getSandboxBaseCacheDir(Context mContext){
        // getExternalCacheDir returns null when external storage is unavailable, and then
        // getPath() throws a NullPointerException. getBaseCacheDir below has the same dependency.
        return new File(mContext.getExternalCacheDir().getPath(), "");
    }

    //系统目录
    public static File getBaseFileDir(Context mContext, String type) {
        return new File(mContext.getExternalFilesDir(type), "");
    }
    //系统临时目录
    public static File getBaseCacheDir(Context mContext, String appendPath) {
        return new File(mContext.getExternalCacheDir().getPath(), appendPath);
    }
    //Document路径加文件名
    public static File getDocumentDirWithFile(Context context, String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        return new File(getBaseFileDir(context, Environment.DIRECTORY_DOCUMENTS), name);
    }

    //Cache路径文件名
    public static File getDownloadDirWithFile(Context context, String fileName) {
        if (fileName == null) {
            throw new NullPointerException("name == null");
        }
        // mkdir creates only the last path level, so this relies on the external cache dir already
        // existing. Repeated calls reuse the folder because of the exists() check.
        File mFile = getBaseCacheDir(context, "download/");
        if(!mFile.exists()){
            mFile.mkdir();
        }
        return new File(mFile, fileName);
    }

    //获取目录文件 Cache路径 图片编辑器文件名
    public static File getImageTempDirWithFile(Context context, String fileName){
        // Unlike getDownloadDirWithFile, this does no null check on fileName, so a null name fails
        // inside the File constructor instead.
        File mFile = getBaseCacheDir(context, "imageTemp");
        if(!mFile.exists()){
            mFile.mkdir();
        }

        return new File(mFile, fileName);
    }

    /**文件大小
     */
    public static long getFileSize(File file) throws IOException{
        long size = 0;

        // available() on a freshly opened local file gives its remaining byte count, which here is
        // the whole length. A missing file is created empty and reported as 0 bytes, so the next
        // call finds it existing.
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        else{
            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }

        return size;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean checkFileExists(File file){
        return file.exists();
    }
}

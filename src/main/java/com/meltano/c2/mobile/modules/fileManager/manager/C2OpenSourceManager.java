/*
 * Opens a local file in whichever app handles its type. It checks that the file exists, guesses
 * the MIME type from the extension, builds a view intent with read permission and reports the
 * outcome to the listener.
 */
package com.meltano.c2.mobile.modules.fileManager.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.meltano.c2.mobile.modules.fileManager.callback.C2FileManagerOpenSourceListener;

import java.io.File;

/**
 * 打开文件: hands a file to the app that views its type.
 */
public class C2OpenSourceManager {

    public static void openFile(File file, C2FileManagerOpenSourceListener listener) {
        // A missing file ends in onError without touching the context.
        if (!C2DirectoryManager.checkFileExists(file)) {
            listener.onError();
            return;
        }
        // C2FileManager must have been given its context before this call.
        Context context = C2FileManager.shareManager().context;
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // Since Android 7 a file goes to another app as a content uri of the FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // NEW_TASK is needed when starting from a context that is not an Activity. The grant lets
        // the receiving app read the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            listener.onSuccess();
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, the call ends in onError rather than a crash.
            listener.onError();
        }
    }
}

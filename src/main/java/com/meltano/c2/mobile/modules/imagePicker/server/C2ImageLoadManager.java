/*
 * Loads an image file into an ImageView. A memory cache hit is shown at once; otherwise a pool
 * thread decodes the file, optionally at reduced size, and the view's own queue sets the result.
 * The view's tag holds the last requested key, so a late result for an older request is dropped.
 */
package com.meltano.c2.mobile.modules.imagePicker.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 图片加载: decodes image files off the main thread and shows them on the main thread.
 */
public class C2ImageLoadManager {
    /**
     * Shared by all instances and capped at an eighth of the heap limit. Bitmaps are weighed in
     * bytes, so the least recently used ones go once that budget is full.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * @param size        the size, in pixels, that the image is scaled down to at least
     * @param isRound     rounded corners (not supported: callers pass false)
     * @param useCache    keep the decoded bitmap in memory for the next call
     * @param isScaleDown decode at a reduced size instead of the full size
     */
    public void setAsyncBitmapFromSD(final String path, final ImageView view, final int size,
                                     boolean isRound, final boolean useCache, final boolean isScaleDown) {
        // The size is part of the key, so the same file at 100 and at 200 pixels is cached twice.
        final String key = path + "@" + size;
        // A recycled view shows only the file it was asked for last.
        view.setTag(key);
        // With useCache false, the cache is neither read nor written.
        Bitmap cached = useCache ? memoryCache.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (isScaleDown) {
                    // The first pass reads only the dimensions and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = 1;
                    // Doubles the sample size while the smaller side would still stay at or above
                    // size. A 4000x3000 image with size 500 stops at 4 and decodes to 1000x750.
                    while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                }
                // Without scaling down, options is left empty and the file decodes at full size.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    // An unreadable file leaves the view as it was.
                    return;
                }
                if (useCache) {
                    memoryCache.put(key, bitmap);
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is checked on the main thread, after any newer request has
                        // replaced it.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}

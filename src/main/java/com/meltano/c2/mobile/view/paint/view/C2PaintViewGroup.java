/*
 * Wraps a single C2PaintView so it fills the space React Native gives it, forwards drawing
 * commands and style settings to it, and saves what is drawn as a PNG file. getPic renders the
 * group through its drawing cache into a time-named file in the image temp directory. It then
 * fills a C2ImageBean with the file's name, path, mime type, size and the view's pixel dimensions.
 * Each handled path calls onSuccess or onError once, then returns.
 */
package com.meltano.c2.mobile.view.paint.view;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.meltano.c2.mobile.base.util.C2TimeUtils;
import com.meltano.c2.mobile.modules.fileManager.manager.C2DirectoryManager;
import com.meltano.c2.mobile.view.image.bean.C2ImageBean;
import com.meltano.c2.mobile.view.paint.callback.C2PaintFinishListener;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class C2PaintViewGroup extends ViewGroup {

    /**
     * The only child; the edit commands and style setters all delegate to it.
     */
    private C2PaintView paintView;

    public C2PaintViewGroup(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        paintView = new C2PaintView(themedReactContext);
        this.addView(paintView);
    }

    // 重写onMeasure来指定自己、以及内部画板child 的宽和高
    // 参数widthMeasureSpec和heightMeasureSpec由高宽及mode两部分组成
    /*The only modes are:
    UNSPECIFIED：未指定尺寸，这种情况不多，一般都是父控件是AdapterView，通过measure方法传入的模式。
    EXACTLY：精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时（如50dp）；或者指定为match_parent属性时，都是控件大小已经确定的情况，都是精确尺寸。
    AT_MOST：最大尺寸，当控件的layout_width或layout_height指定为wrap_content时，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸。
    */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the same specs the group receives before the group fixes its
        // own size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 自身尺寸直接取父控件给出的尺寸
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pins the canvas to the full group; the l, t, r, b offsets are ignored because child
        // coordinates are relative to this group.
        paintView.layout(0, 0, this.getWidth(), this.getHeight());
    }

    public void clear() {
        paintView.clear();
    }

    public void undo() {
        paintView.undo();
    }

    public void redo() {
        paintView.redo();
    }

    public void setMode(int value) {
        paintView.setPaintStyle(value);
    }

    public void setColor(int value) {
        paintView.setPaintColor(value);
    }

    public void setWeight(int value) {
        paintView.setPaintSize(value);
    }

    public void setAlpha(int value) {
        paintView.setPaintAlpha(value);
    }

    public void getPic(C2PaintFinishListener finishListener) {
        // The current time in the name keeps captures taken at different times in separate files,
        // in the form paintTmp<time>.png.
        String tempFileName = "paintTmp" + C2TimeUtils.getCurrentTime() + ".png";
        File fileDir = C2DirectoryManager.getImageTempDirWithFile(this.getContext(), tempFileName);
        // Opening the stream first makes an unreachable path fail before any rendering, and
        // try-with-resources closes the stream on every exit, including the early return.
        try (FileOutputStream out = new FileOutputStream(fileDir)) {
            // The cache is enabled just before it is read, so getDrawingCache builds a bitmap of
            // the whole group with the canvas in it.
            setDrawingCacheEnabled(true);
            Bitmap drawingCache = this.getDrawingCache();
            // A view of zero size, or too big for the cache, has no bitmap to save.
            if (drawingCache == null) {
                finishListener.onError();
                return;
            }
            // PNG is lossless and ignores the quality value, so 100 only fills the argument.
            drawingCache.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            finishListener.onError();
            return;
        } catch (IOException e) {
            finishListener.onError();
            return;
        }
        // Reached only after the stream is closed, so the size read below covers the whole written
        // file.
        C2ImageBean imageBean = new C2ImageBean();
        imageBean.setFileName(tempFileName);
        imageBean.setFileUrl(fileDir.getAbsolutePath());
        imageBean.setMimeType("image/png");
        // Width and height are the group's size in pixels, which matches the bitmap taken from its
        // cache.
        imageBean.setWidth(this.getWidth());
        imageBean.setHeight(this.getHeight());
        try {
            imageBean.setFileSize(C2DirectoryManager.getFileSize(fileDir));
        } catch (IOException e) {
            finishListener.onError();
            return;
        }
        finishListener.onSuccess(imageBean);
    }

}

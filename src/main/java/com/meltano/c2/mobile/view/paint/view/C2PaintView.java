/*
 * Draws freehand strokes from touch input and supports undo, redo and clear. A touch-down starts a
 * new Path paired with a copy of the current paint, later touch events extend the newest path, and
 * onDraw replays every pair in order. The setters change only the template paint, so they affect
 * only strokes begun afterwards. Undo moves the newest stroke onto a second list and redo moves it
 * back, and starting a new stroke empties that second list.
 */
package com.meltano.c2.mobile.view.paint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板: records each finger stroke with a copy of the paint it was drawn with.
 */
public class C2PaintView extends View {
    /**
     * Template paint copied into every new stroke; it starts as a black, round-capped and
     * round-joined stroke 10 pixels wide.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn strokes, oldest first, so a later stroke paints over an earlier one.
     */
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    /**
     * Undone strokes with the last undone on top; redo takes from the top.
     */
    private final List<Pair<Path, Paint>> undone = new ArrayList<>();

    public C2PaintView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            // Copying the paint fixes this stroke's color, width, style and alpha, so later setter
            // calls leave it as drawn.
            strokes.add(new Pair<>(path, new Paint(paint)));
            // A new stroke drops the redo history, so redo only restores strokes undone since the
            // last drawing.
            undone.clear();
        } else {
            // Move and up events add a straight segment from the last point of the newest stroke
            // to the event position.
            strokes.get(strokes.size() - 1).first.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // The stroke is moved, not discarded, so redo can restore it; repeated undos stack
            // strokes with the newest undone on top.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /**
     * The ordinal of Paint.Style: 0 FILL, 1 STROKE, 2 FILL_AND_STROKE.
     */
    public void setPaintStyle(int style) {
        paint.setStyle(Paint.Style.values()[style]);
    }

    /**
     * Keeps the alpha set by setPaintAlpha.
     */
    public void setPaintColor(int color) {
        // Paint.setColor also replaces the alpha with the color's own alpha, so the previous alpha
        // is saved first and written back afterwards.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public void setPaintSize(int size) {
        paint.setStrokeWidth(size);
    }

    /**
     * 0 to 100 percent, 100 opaque.
     */
    public void setPaintAlpha(int alpha) {
        // Integer arithmetic: 50 gives 50*255/100 = 127, 100 gives 255 and 0 gives 0.
        paint.setAlpha(alpha * 255 / 100);
    }
}

/*
 * Tests C2PaintViewManager end to end. A C2PaintViewGroup is created, given a stroke colour and
 * weight through updateProperties, and laid out at 200 by 100 in a real activity. A horizontal
 * stroke is then drawn on its child pad with touch events, and the undo, redo, clear and
 * get-picture commands are sent. Get-picture writes a PNG and reports it through a receiveEvent
 * "onFinish" call that JsSide records, so each step is checked by decoding that file. The native
 * graphics mode makes drawing really rasterize, which lets pixels be read back.
 */
package com.meltano.c2.mobile.view.paint;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meltano.c2.mobile.Bridge;
import com.meltano.c2.mobile.view.paint.module.C2PaintPackage;
import com.meltano.c2.mobile.view.paint.module.C2PaintViewManager;
import com.meltano.c2.mobile.view.paint.view.C2PaintViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubs.JsSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class C2PaintViewManagerTest {
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final JsSide js = JsSide.attach(context);
    private final C2PaintViewManager manager = Bridge.create(C2PaintPackage.class, context, true);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The view gets a themed context wrapping the activity, so it can be placed in that activity's
     * content view.
     */
    private final C2PaintViewGroup view = manager.createView(new ThemedReactContext(context, activity), new JSResponderHandler());

    /**
     * Saves the pad and gives the colour of its middle pixel in the PNG.
     */
    private int savedMiddlePixel() {
        // Every get-picture call adds one receiveEvent call, which is why the latest one is read
        // below.
        manager.receiveCommand(view, C2PaintViewManager.COMMAND_GET_PIC, null);
        List<List<Object>> events = js.calls("receiveEvent");
        List<Object> event = events.get(events.size() - 1);
        assertEquals("onFinish", event.get(1));
        ReadableMap finish = (ReadableMap) event.get(2);
        assertEquals("118201", finish.getMap("event").getString("code"));
        ReadableMap result = finish.getMap("result");
        File file = new File(result.getString("uri").substring("file://".length()));
        assertTrue(file.exists() && result.getString("fileName").startsWith("paintTmp"));
        // The PNG has the pad's laid-out size, 200 by 100.
        assertEquals(200 + "x" + 100, result.getInt("width") + "x" + result.getInt("height"));
        // Pixel (100, 50) lies on the stroke from (20, 50) to (180, 50), so it shows the stroke
        // colour when the stroke exists and transparent when it doesn't.
        return BitmapFactory.decodeFile(file.getPath()).getPixel(100, 50);
    }

    @Test
    public void drawsUndoesRedoesClearsAndSavesAPng() {
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("color", Color.RED, "weight", 20)));
        // The pad needs a size before it can be drawn on or saved; this gives it 200 by 100.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 100));
        // Runs the pending main-looper work so that layout happens before the touches.
        shadowOf(Looper.getMainLooper()).idle();
        View pad = view.getChildAt(0);
        // obtain takes downTime, eventTime, action, x, y and metaState; the down, move and up
        // events form a single stroke from x 20 to x 180 at y 50.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 180, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 180, 50, 0));
        assertEquals(Color.RED, savedMiddlePixel());
        // Undoing the only stroke leaves the saved picture empty, and redo brings it back.
        manager.receiveCommand(view, C2PaintViewManager.COMMAND_UNDO, null);
        assertEquals(Color.TRANSPARENT, savedMiddlePixel());
        manager.receiveCommand(view, C2PaintViewManager.COMMAND_REDO, null);
        assertEquals(Color.RED, savedMiddlePixel());
        // Clear removes the stroke.
        manager.receiveCommand(view, C2PaintViewManager.COMMAND_CLEAR, null);
        assertEquals(Color.TRANSPARENT, savedMiddlePixel());
    }

    @Test
    public void aPadWithoutSizeReportsAFailure() {
        // Without setContentView the pad is never laid out, so saving fails and reports a
        // different code from the success case.
        manager.receiveCommand(view, C2PaintViewManager.COMMAND_GET_PIC, null);
        ReadableMap finish = (ReadableMap) js.calls("receiveEvent").get(0).get(2);
        assertEquals("118102", finish.getMap("event").getString("code"));
    }
}

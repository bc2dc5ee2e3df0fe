/*
 * Registers the drawing canvas as a React Native native view: it creates C2PaintViewGroup
 * instances, forwards JS props to their setters, maps four named commands to integer ids and
 * returns captured images through a direct onFinish event. Commands arrive in receiveCommand and
 * are routed to the view. The getPic result reaches JS only as an onFinish event, carrying either
 * an image description or an error code, never as a return value.
 */
package com.meltano.c2.mobile.view.paint.module;

import android.graphics.Color;

import com.meltano.c2.mobile.view.image.bean.C2ImageBean;
import com.meltano.c2.mobile.view.paint.callback.C2PaintFinishListener;
import com.meltano.c2.mobile.view.paint.view.C2PaintViewGroup;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import javax.annotation.Nullable;

public class C2PaintViewManager extends ViewGroupManager<C2PaintViewGroup> {

    /**
     * Integer ids for the commands JS dispatches; getCommandsMap ties each id to a name, so these
     * ids, that map and the receiveCommand cases must stay in step.
     */
    public static final int COMMAND_CLEAR = 1;
    public static final int COMMAND_UNDO = 2;
    public static final int COMMAND_REDO = 3;
    public static final int COMMAND_GET_PIC = 4;
    public static final String REACT_CLASS = "C2PaintNativeView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected C2PaintViewGroup createViewInstance(ThemedReactContext themedReactContext) {
        return new C2PaintViewGroup(themedReactContext);
    }

    @Override
    public void onDropViewInstance(C2PaintViewGroup view) {
        super.onDropViewInstance(view);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // The keys are the names JS dispatches; for example, dispatching "undo" sends 2, which
        // receiveCommand routes to view.undo().
        return MapBuilder.of("clear", COMMAND_CLEAR, "undo", COMMAND_UNDO, "redo", COMMAND_REDO, "getPic", COMMAND_GET_PIC);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Declares onFinish as a direct event, so it goes only to the view that emitted it, and JS
        // reads it through an onFinish prop.
        return MapBuilder.<String, Object>builder()
                .put("onFinish", MapBuilder.of("registrationName", "onFinish"))
                .build();
    }


    @Override
    public void receiveCommand(final C2PaintViewGroup view, int commandType, @Nullable ReadableArray args) {
        // Unknown command ids match no case and are ignored; args is never read.
        switch (commandType) {
            case COMMAND_CLEAR: {
                view.clear();
                break;
            }
            case COMMAND_UNDO: {
                view.undo();
                break;
            }
            case COMMAND_REDO: {
                view.redo();
                break;
            }
            case COMMAND_GET_PIC: {
                getPaintPic(view);
                break;
            }
        }
    }

    /**
     * Each default applies when JS omits or unsets the prop, and values pass unchanged to the
     * view, which forwards them to the inner canvas.
     */
    @ReactProp(name = "mode",defaultInt = 1)
    public void setMode(C2PaintViewGroup view, int value) {
        view.setMode(value);
    }

    /**
     * Colour is an Android ARGB int and defaults to opaque black.
     */
    @ReactProp(name = "color",defaultInt = Color.BLACK)
    public void setColor(C2PaintViewGroup view, int value) {
        view.setColor(value);
    }

    @ReactProp(name = "weight",defaultInt = 10)
    public void setWeight(C2PaintViewGroup view, int value) {
        view.setWeight(value);
    }

    @ReactProp(name = "alpha",defaultInt = 100)
    public void setAlpha(C2PaintViewGroup view, int value) {
        view.setAlpha(value);
    }

    public void getPaintPic(final C2PaintViewGroup view) {
        view.getPic(new C2PaintFinishListener() {
            @Override
            public void onSuccess(C2ImageBean bean) {
                WritableMap event = Arguments.createMap();
                // Success code 118201, with a payload shaped as {event:{code}, result:<bean map>}.
                event.putString("code", "118201");
                WritableMap params = bean.getWritableMap();
                WritableMap result = Arguments.createMap();
                result.putMap("event",event);
                result.putMap("result",params);
                pushEvent(view,"onFinish",result);
            }

            @Override
            public void onError() {
                WritableMap event = Arguments.createMap();
                // Failure code 118102 comes with no result key, so JS can tell the two cases apart
                // by the code or by the missing result.
                event.putString("code", "118102");
                WritableMap result = Arguments.createMap();
                result.putMap("event",event);
                pushEvent(view,"onFinish",result);
            }
        });
    }

    protected void pushEvent(C2PaintViewGroup view, String name, WritableMap data) {
        // Views made here get a ThemedReactContext, which is a ReactContext, so the cast holds;
        // the event is keyed by the view's React tag from getId.
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, data);
    }

}

/*
 * Builds plain TextViews for native views, one of them set up to draw an icon glyph from the icon
 * font.
 */
package com.meltano.c2.mobile.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.facebook.react.views.text.ReactFontManager;

/**
 * 视图工具
 */
public class C2ViewUtils {
    /**
     * A TextView showing the glyph in the "C2VectorIcons" font from the app assets.
     */
    public static TextView getIconView(Context context, String icon) {
        TextView iconView = getTextView(context);
        // The icon string is shown as ordinary text, so it must be the glyph's character in that
        // font to draw as an icon.
        iconView.setTypeface(ReactFontManager.getInstance().getTypeface("C2VectorIcons", Typeface.NORMAL, context.getAssets()));
        iconView.setText(icon);
        return iconView;
    }

    public static TextView getTextView(Context context) {
        return new TextView(context);
    }
}

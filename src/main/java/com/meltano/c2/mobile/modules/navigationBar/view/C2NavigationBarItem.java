/*
 * A bar item that lays out an icon text view followed by a title text view, with fixed padding on
 * both sides. onMeasure makes the width exactly the two paddings plus both children's widths and
 * takes the height from the parent's spec. onLayout then places the icon after the left padding
 * and the title directly after it, each centred vertically.
 */
package com.meltano.c2.mobile.modules.navigationBar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltano.c2.mobile.base.util.C2ViewUtils;

public class C2NavigationBarItem extends ViewGroup {
    /**
     * Pixels on each side; onMeasure adds it twice and onLayout uses it as the left offset and the
     * right inset.
     */
    private static final int padding = 40;
    private TextView iconView;
    private TextView titleView;
    private String iconName;
    private String title;

    public C2NavigationBarItem(Context context) {
        this(context, null);
    }

    public C2NavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        iconView = C2ViewUtils.getIconView(context, "");
        addView(iconView);

        titleView = C2ViewUtils.getTextView(context);
        addView(titleView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // For example, an icon 48 wide and a title 120 wide give 80 + 48 + 120 = 248. The height
        // is the spec's size whatever its mode.
        int width = padding * 2;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (iconView != null) width += iconView.getMeasuredWidth();
        if (titleView != null) width += titleView.getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon sits at the left padding and the title after it, up to the right padding. Both
        // are centred vertically.
        int iconTop = (b - t - iconView.getMeasuredHeight()) / 2;
        // The bottom mirrors the top offset so the child is centred. For example, a height of 100
        // and an icon of 40 give a top of 30 and a bottom of 70.
        iconView.layout(padding, iconTop, padding + iconView.getMeasuredWidth(), b - t - iconTop);
        int top = (b - t - titleView.getMeasuredHeight()) / 2;
        // With the width set by onMeasure, the space from the icon's right edge to the right
        // padding equals the title's measured width.
        titleView.layout(padding + iconView.getMeasuredWidth(), top, getMeasuredWidth() - padding, b - t - top);
    }


    public void setIcon(String icon) {
        // The icon is a TextView, so the icon is given as text to show.
        iconView.setText(icon);
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    /**
     * One colour is applied to both icon and title.
     */
    public void setTextColor(int textColor) {
        iconView.setTextColor(textColor);
        titleView.setTextColor(textColor);
    }
}

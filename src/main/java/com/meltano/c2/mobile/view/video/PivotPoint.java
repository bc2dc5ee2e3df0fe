/*
 * Nine anchor positions, each pairing a horizontal and a vertical side, laid out as a 3×3 grid.
 */
package com.meltano.c2.mobile.view.video;

public enum PivotPoint {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
    CENTER_TOP, CENTER, CENTER_BOTTOM,
    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
}

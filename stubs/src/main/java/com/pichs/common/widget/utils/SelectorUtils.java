// Stand-in for the pichs library's SelectorUtils: builds a pressed/normal background from colours, corner radii and a stroke.
package com.pichs.common.widget.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtils {

    /**
     * A rounded background: {@code normalColor} with {@code normalRadius} corners, and
     * {@code pressedColor} with {@code pressedRadius} corners while pressed. A stroke of
     * {@code strokeWidth} px in {@code normalStrokeColor} / {@code pressedStrokeColor} is drawn
     * only when the width is above 0.
     */
    public static Drawable getDrawable(int normalColor, int strokeWidth, int normalRadius,
                                       int pressedRadius, int pressedColor,
                                       int normalStrokeColor, int pressedStrokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                shape(pressedColor, pressedRadius, strokeWidth, pressedStrokeColor));
        drawable.addState(new int[]{},
                shape(normalColor, normalRadius, strokeWidth, normalStrokeColor));
        return drawable;
    }

    private static GradientDrawable shape(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}

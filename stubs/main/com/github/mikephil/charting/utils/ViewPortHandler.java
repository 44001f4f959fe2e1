// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served here): the area of the
// chart, in pixels, that its values are drawn in, inside the axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();

    public RectF getContentRect() {
        return content;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }
}

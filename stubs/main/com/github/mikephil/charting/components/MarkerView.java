// Stand-in for MPAndroidChart's MarkerView (the library is not served here): a view of the given
// layout that the chart fills for the highlighted value and draws above it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends FrameLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Subclasses show the entry in their views first, then call this to lay them out. */
    public void refreshContent(Entry entry, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker centred above the point (x, y), kept inside the canvas. */
    public void draw(Canvas canvas, float x, float y) {
        // MPAndroidChart puts the marker's top-left at the point unless an offset is set.
        float left = Math.max(0, Math.min(x - getWidth() / 2f, canvas.getWidth() - getWidth()));
        float top = Math.max(0, y - getHeight());
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}

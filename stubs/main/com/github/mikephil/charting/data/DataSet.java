// Stand-in for MPAndroidChart's DataSet (the library is not served here): a run of entries drawn
// against one value axis, with how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class DataSet<T extends Entry> {
    public final String label;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    /**
     * MPAndroidChart's default is light blue, not grey.
     */
    public int color = Color.GRAY;
    /** Whether a tap can choose one of its entries. */
    public boolean isHighlightEnabled = true;
    private final List<T> entries;
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}

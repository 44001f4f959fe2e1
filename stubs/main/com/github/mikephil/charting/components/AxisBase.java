// Stand-in for MPAndroidChart's AxisBase (the library is not served here): how an axis looks and
// the range of values it spans, as set or, where not set, as the chart's data gives.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    public boolean isGranularityEnabled;
    /** The smallest step between two labels; 0 for none. */
    public float granularity;
    public Typeface typeface;
    public int textColor = Color.DKGRAY;
    public float textSize = 10f;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;
    public int gridColor = Color.LTGRAY;
    public float gridLineWidth = 1f;
    public int labelCount = 6;
    public ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float axisMinimum;
    private float axisMaximum;
    private boolean customMinimum;
    private boolean customMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float value) {
        axisMinimum = value;
        customMinimum = true;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float value) {
        axisMaximum = value;
        customMaximum = true;
    }

    /** Takes the data's range for each end that was not set. */
    public void calculate(float dataMinimum, float dataMaximum) {
        // Equal ends stay equal here; MPAndroidChart widens a zero range by one on each side.
        if (!customMinimum) axisMinimum = dataMinimum;
        if (!customMaximum) axisMaximum = dataMaximum;
    }
}

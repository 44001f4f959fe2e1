// Stand-in for MPAndroidChart's BarDataSet (the library is not served here): stacked bars; the
// n-th part of each stack is filled with the n-th gradient, else with the set's colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public List<GradientColor> gradientColors;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}

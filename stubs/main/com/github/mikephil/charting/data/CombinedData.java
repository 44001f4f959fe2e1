// Stand-in for MPAndroidChart's CombinedData (the library is not served here): the bars and the
// lines one combined chart draws, the lines over the bars.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** Every data set, the bars' first. */
    public List<DataSet<?>> getDataSets() {
        List<DataSet<?>> sets = new ArrayList<>();
        if (barData != null) sets.addAll(barData.getDataSets());
        if (lineData != null) sets.addAll(lineData.getDataSets());
        return sets;
    }
}

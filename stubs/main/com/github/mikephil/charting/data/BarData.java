// Stand-in for MPAndroidChart's BarData (the library is not served here): bar data sets and the
// width of a bar, in x units.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}

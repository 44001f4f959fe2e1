// Stand-in for MPAndroidChart's LineData (the library is not served here): line data sets.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}

// Stand-in for MPAndroidChart's XAxis (the library is not served here): the axis of the days, drawn
// below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * MPAndroidChart's default is TOP.
     */
    public XAxisPosition position = XAxisPosition.BOTTOM;
}

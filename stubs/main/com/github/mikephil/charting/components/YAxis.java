// Stand-in for MPAndroidChart's YAxis (the library is not served here): a value axis on the left or
// the right side of the chart; each data set is drawn against one of them.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}

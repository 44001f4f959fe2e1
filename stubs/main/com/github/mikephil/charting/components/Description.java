// Stand-in for MPAndroidChart's Description (the library is not served here): the chart's caption,
// kept as set; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description {
    public boolean isEnabled = true;
}

// Stand-in for MPAndroidChart's Legend (the library is not served here): the chart's key, kept as
// set; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean isEnabled = true;
}

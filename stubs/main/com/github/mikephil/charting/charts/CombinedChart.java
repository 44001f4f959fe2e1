// Start of the MPAndroidChart stand-in (that library is not served): a plain view, as far as the
// layouts need it. The dashboard's issue completes it with the members DashboardFragment calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CombinedChart extends View {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

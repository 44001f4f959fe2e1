// Stand-in for MPAndroidChart's ChartAnimator (the library is not served here): the share of each
// value the chart draws while it grows in, 1 when no animation runs.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class ChartAnimator {
    private final View chart;
    private float phaseY = 1f;

    public ChartAnimator(View chart) {
        this.chart = chart;
    }

    public float getPhaseY() {
        return phaseY;
    }

    /** Grows the values from 0 to their height over the duration, redrawing the chart each frame. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            chart.invalidate();
        });
        animator.start();
    }
}

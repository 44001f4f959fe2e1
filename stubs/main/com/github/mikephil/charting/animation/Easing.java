// Stand-in for MPAndroidChart's Easing (the library is not served here): the easing curve the
// dashboard grows its chart with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Slow start and end: 8t⁴ up to the middle, then its mirror image. */
    public static final EasingFunction EaseInOutQuart = t ->
            t < 0.5f ? 8 * t * t * t * t : 1 - 8 * (float) Math.pow(1 - t, 4);

    private Easing() {
    }
}

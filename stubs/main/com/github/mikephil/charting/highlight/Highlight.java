// Stand-in for MPAndroidChart's Highlight (the library is not served here): the value a tap chose,
// by its x and y.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Compares x and y only; MPAndroidChart also compares set indices.
     */
    public boolean equalTo(Highlight other) {
        return other != null && other.x == x && other.y == y;
    }
}

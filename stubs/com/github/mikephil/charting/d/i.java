// Stand-in for MPAndroidChart's entry (MPAndroidChart is not served): one point.
package com.github.mikephil.charting.d;

public class i {
    private final float x;
    private final float y;

    public i(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

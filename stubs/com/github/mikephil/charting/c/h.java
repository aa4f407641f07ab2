// Stand-in for MPAndroidChart's x axis (MPAndroidChart is not served).
package com.github.mikephil.charting.c;

public class h extends com.github.mikephil.charting.c.a_2 {

    public enum a_2 { BOTTOM }

    /**
     * BOTTOM is the default here, whereas MPAndroidChart's XAxis defaults to TOP.
     */
    a_2 position = a_2.BOTTOM;
    int labelCount;

    public void a(a_2 position) {
        this.position = position;
    }

    /** How many labels are drawn, from x = 1 on. */
    public void c(float labelCount) {
        this.labelCount = (int) labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}

// Stand-in for MPAndroidChart's line data set (MPAndroidChart is not served): the points and how
// they are drawn.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.e.f;

import java.util.List;

public class k {
    public final List<i> entries;
    public final String label;
    public int color;
    /**
     * The line is 1 dp wide by default here, whereas MPAndroidChart's LineDataSet starts at 2.5.
     */
    public float lineWidth = 1f;
    public boolean drawValues = true;
    public int circleColor;
    /**
     * The circle radius is 4 dp by default here, whereas MPAndroidChart's LineDataSet starts at 8.
     */
    public float circleRadius = 4f;
    public f valueFormatter;

    public k(List<i> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void b(int color) {
        this.color = color;
    }

    /** The line's width in dp. */
    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Whether each point's value label is drawn. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void f(int circleColor) {
        this.circleColor = circleColor;
    }

    /** The point circles' radius in dp. */
    public void c(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void a(f valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}

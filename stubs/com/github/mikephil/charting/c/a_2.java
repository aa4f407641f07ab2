// Stand-in for MPAndroidChart's axis base (MPAndroidChart is not served): what the fragments set.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.d;

public class a_2 {
    boolean enabled = true;
    float granularity = 1f;
    Float minimum;
    d formatter;

    /** Enabled axes have their labels drawn. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** The step between two labels. */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    /** The lowest value that the axis shows. */
    public void b(float minimum) {
        this.minimum = minimum;
    }

    public void a(d formatter) {
        this.formatter = formatter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The set minimum, or the given one when none is set. */
    public float getMinimum(float dataMinimum) {
        return minimum != null ? minimum : dataMinimum;
    }

    /** The label of a value: the formatter's, or the value itself. */
    public String label(float value) {
        if (formatter != null) return formatter.a(value, this);
        // Without a formatter, 3 gives "3" and 2.5 gives "2.5", whereas MPAndroidChart's default
        // formatter rounds to a digit count fitted to the axis range.
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}

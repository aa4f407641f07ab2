// Stand-in for MPAndroidChart's axis value formatter (MPAndroidChart is not served).
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.c.a_2;

public interface d {
    String a(float value, a_2 axis);
}

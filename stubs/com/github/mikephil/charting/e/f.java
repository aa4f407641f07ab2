// Stand-in for MPAndroidChart's value formatter (MPAndroidChart is not served).
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.d.i;

public interface f {
    String a(float value, i entry, int dataSetIndex, com.github.mikephil.charting.j.i viewPortHandler);
}

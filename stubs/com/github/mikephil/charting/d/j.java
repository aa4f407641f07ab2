// Stand-in for MPAndroidChart's line data (MPAndroidChart is not served): the data sets.
package com.github.mikephil.charting.d;

import java.util.Arrays;
import java.util.List;

public class j {
    public final List<k> dataSets;

    public j(k... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }
}

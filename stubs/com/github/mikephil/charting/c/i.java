// Stand-in for MPAndroidChart's y axis (MPAndroidChart is not served).
package com.github.mikephil.charting.c;

public class i extends a_2 {
}

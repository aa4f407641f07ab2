/*
 * Turns an axis value into text by casting it to int, which drops the fraction toward zero, so 2.9
 * becomes "2" and -1.5 becomes "-1".
 */
package com.gardatix.chocolate.pria.activity.Reports;

import java.text.DecimalFormat;

public class IntegerAxisFormatter implements com.github.mikephil.charting.e.d {

    private DecimalFormat formatter;

    public IntegerAxisFormatter() {
        formatter = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String a(float value, com.github.mikephil.charting.c.a_2 axis) {
        return String.valueOf((int)value);

    }

}

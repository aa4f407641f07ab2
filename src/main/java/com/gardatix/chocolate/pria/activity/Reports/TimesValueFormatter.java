/*
 * Labels a data point with its value cast to int followed by " Times", so 3.7 becomes "3 Times".
 * Both chart fragments hand one of these to their data set.
 */
package com.gardatix.chocolate.pria.activity.Reports;

import com.github.mikephil.charting.d.i;

import java.text.DecimalFormat;

public class TimesValueFormatter implements com.github.mikephil.charting.e.f {

    private DecimalFormat formatter;

    public TimesValueFormatter() {
        formatter = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String a(float value, i entry, int dataSetIndex, com.github.mikephil.charting.j.i viewPortHandler) {
        String label=String.valueOf((int)value);
        label+=" Times";
        return label;
    }

}

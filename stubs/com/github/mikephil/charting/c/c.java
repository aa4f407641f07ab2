// Stand-in for MPAndroidChart's chart description (MPAndroidChart is not served): keeps its text.
package com.github.mikephil.charting.c;

public class c {
    /**
     * The text starts out unset here, whereas MPAndroidChart's Description starts as "Description
     * Label".
     */
    String text = "";

    public void a(String text) {
        this.text = text;
    }
}

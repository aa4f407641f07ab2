package com.gardatix.chocolate.pria.activity;

import android.content.Context;

public class DensityUtils {
    /**
     * Uses the logical display density: xhdpi gives 2.0, so 10dp becomes 20px.
     */
    private static float getScale(Context context) {
        return  context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dpValue) {
        return Math.round(dpValue * getScale(context));
    }
}

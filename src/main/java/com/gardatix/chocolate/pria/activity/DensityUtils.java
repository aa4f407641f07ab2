package com.gardatix.chocolate.pria.activity;

import android.content.Context;

public class DensityUtils {
    /**
     * Uses physical xdpi: 320 xdpi gives 2.0, so 10dp becomes 20px.
     */
    private static float getScale(Context context) {
        return  context.getResources().getDisplayMetrics().xdpi / 160.0f;
    }

    public static int dpToPx(Context context, int dpValue) {
        return Math.round(dpValue * getScale(context));
    }
}

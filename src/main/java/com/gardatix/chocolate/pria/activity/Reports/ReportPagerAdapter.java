package com.gardatix.chocolate.pria.activity.Reports;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

public class ReportPagerAdapter extends r {

    int tabCount;


    public ReportPagerAdapter(m fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    /**
     * Position 0 is the weekly chart and 1 is the monthly chart. Any other position returns null,
     * so tabCount must not exceed 2.
     */
    @Override
    public h a(int position) {
        switch (position) {
            case 0:
                // A new fragment is built on each call, and it loads its chart data when its view
                // is created.
                WeeklyChartFragment tab1 = new WeeklyChartFragment();
                return tab1;
            case 1:
                MonthlyChartFragment tab2 = new MonthlyChartFragment();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int b() {
        return tabCount;
    }
}

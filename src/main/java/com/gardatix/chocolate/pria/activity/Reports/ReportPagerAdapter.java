/*
 * Supplies report pages to the ViewPager, building each one on demand: position 0 gets a new
 * WeeklyChartFragment and position 1 a new MonthlyChartFragment. The page count is whatever
 * tabCount the caller passes. ReportActivity passes its tab count of 2, and any position beyond 1
 * would get null.
 */
package com.gardatix.chocolate.pria.activity.Reports;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    int tabCount;


    public ReportPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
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
    public int getCount() {
        return tabCount;
    }
}

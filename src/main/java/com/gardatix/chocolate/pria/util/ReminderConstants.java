/*
 * Constant option tables that the settings spinner and RangeSeekBar read by position.
 */
package com.gardatix.chocolate.pria.util;

/**
 * The choices that the settings screen offers. repeatLabels and repeatValues are parallel arrays:
 * an interval's label and its length in minutes. timeLabels holds one label a hour, indexed by the
 * hour of the day.
 */
public interface ReminderConstants {

    String[] repeatLabels = {"15 minutes", "30 minutes", "45 minutes", "1 hour", "90 minutes",
            "2 hours", "3 hours"};

    /**
     * Index i pairs with repeatLabels[i]: index 3 is "1 hour" and 60.
     */
    int[] repeatValues = {15, 30, 45, 60, 90, 120, 180};

    /**
     * Twenty-four entries, so RangeSeekBar's highest hour is length - 1 = 23.
     */
    String[] timeLabels = {"12 AM", "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM", "7 AM", "8 AM",
            "9 AM", "10 AM", "11 AM", "12 PM", "1 PM", "2 PM", "3 PM", "4 PM", "5 PM", "6 PM", "7 PM",
            "8 PM", "9 PM", "10 PM", "11 PM"};
}

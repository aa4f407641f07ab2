/*
 * Tests ReportDatabase's per-day counts and ReportActivity's two line charts. The charts are drawn
 * onto a Canvas that records every text and counts every circle. The assertions compare the axis
 * and value labels in draw order and the number of plotted points.
 */
package com.gardatix.chocolate.pria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.github.mikephil.charting.charts.LineChart;
import com.gardatix.chocolate.pria.activity.Reports.DrinkEntry;
import com.gardatix.chocolate.pria.activity.Reports.ReportActivity;
import com.gardatix.chocolate.pria.util.ReportDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReportsTest extends AppTestBase {
    /**
     * Rows written here are what ReportActivity reads when a test opens it.
     */
    private final ReportDatabase database = new ReportDatabase(RuntimeEnvironment.getApplication());
    /**
     * Every text the recording Canvas is asked to draw, across drawChart calls until cleared.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Circles drawn, one per plotted point.
     */
    private int points;

    @Test
    public void recordsCountEachDayAndListTheNewestFirst() {
        // The arguments are year, zero-based month, weekday, day of month and count, as getCount
        // reads them back below: day 5 of month 0 holds 4.
        database.insertReport(2026, 0, Calendar.MONDAY, 5, 4);
        database.recordToday();
        // Each call adds one to today's row, so two calls leave 2.
        database.recordToday();

        Calendar now = Calendar.getInstance();
        assertEquals(2, database.getCount(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR)));
        assertEquals(4, database.getCount(5, 0, 2026));
        assertEquals(0, database.getCount(6, 0, 2026));
        // A limit of 1 returns only the newest row, today's, whose amount matches its count here.
        List<DrinkEntry> recent = database.getRecentReports(1);
        assertEquals(1, recent.size());
        assertEquals(2, recent.get(0).getCount());
        assertEquals(2, recent.get(0).getAmount());
        assertEquals(now.get(Calendar.DAY_OF_WEEK), recent.get(0).getDayOfWeek());
    }

    /** Opens the report screen and records what the chart with the given id draws. */
    private ReportActivity drawChart(int chartId) {
        ReportActivity activity = Robolectric.setupActivity(ReportActivity.class);
        // Idles so layout and any posted chart setup finish and the chart has a nonzero size for
        // the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        View chart = activity.findViewById(chartId);
        // The Canvas is backed by a bitmap of the chart's size, and only text and circle calls are
        // intercepted.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points++;
            }
        });
        return activity;
    }

    private List<String> lastTexts(int count) {
        // The tail of the recorded texts, where the chart's x labels and then its value labels
        // come last.
        return texts.subList(texts.size() - count, texts.size());
    }

    private static List<String> numbers(int count, String suffix) {
        List<String> numbers = new ArrayList<>();
        // Labels 1 to count, each followed by the suffix: numbers(3, "") gives 1, 2, 3.
        for (int i = 1; i <= count; i++) numbers.add(i + suffix);
        return numbers;
    }

    @Test
    public void weeklyChartPlotsEachDaysCountOldestFirstUnderItsWeekday() {
        database.insertReport(2026, 11, Calendar.MONDAY, 7, 3);
        database.insertReport(2026, 11, Calendar.TUESDAY, 8, 5);
        LineChart chart = drawChart(R.id.chart_week).findViewById(R.id.chart_week);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        // Oldest day first: the Monday and Tuesday labels, then their counts with the " Times"
        // suffix.
        assertEquals(Arrays.asList(weekdays[Calendar.MONDAY], weekdays[Calendar.TUESDAY], "3 Times", "5 Times"),
                lastTexts(4));
        // The first text drawn is the y axis's zero.
        assertEquals("0", texts.get(0));
        // A label asked for again, out of order, still names its own point.
        assertEquals(weekdays[Calendar.TUESDAY], chart.getXAxis().label(2));
    }

    @Test
    public void weeklyChartWithoutRowsShowsSevenZeroPoints() {
        drawChart(R.id.chart_week);
        List<String> expected = numbers(7, "");
        // With no rows the week still has seven points, labelled 1 to 7, each at 0 Times.
        expected.addAll(java.util.Collections.nCopies(7, "0 Times"));
        assertEquals(expected, lastTexts(14));
    }

    @Test
    public void monthlyChartPlotsEachDaysCountLabelledByTheCode() {
        database.insertReport(2026, 11, Calendar.MONDAY, 7, 3);
        database.insertReport(2026, 11, Calendar.TUESDAY, 8, 5);
        drawChart(R.id.chart_month);
        // The month chart labels each point by its count alone, with no suffix.
        assertEquals(Arrays.asList("3", "5"), lastTexts(2));
        assertEquals(2, points);

        // Texts and points build up across draws, so they are cleared before the second draw.
        texts.clear();
        points = 0;
        // Empties the reports table, after which the chart shows 30 points labelled 1 to 30.
        database.getWritableDatabase().delete("table_reports", null, null);
        drawChart(R.id.chart_month);
        assertEquals(numbers(30, ""), lastTexts(30));
        assertEquals(30, points);
    }

    @Test
    public void tabsAndPagerFollowEachOtherAndBackClosesTheScreen() {
        ReportActivity activity = Robolectric.setupActivity(ReportActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Weekly", tabs.getTabAt(0).getText().toString());
        assertEquals("Monthly", tabs.getTabAt(1).getText().toString());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Moving the pager moves the tab selection back with it.
        assertEquals(0, tabs.getSelectedTabPosition());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is the ImageButton among its children; clicking it
        // closes the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());

        ReportActivity second = Robolectric.setupActivity(ReportActivity.class);
        // The back key closes a freshly opened screen the same way.
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}

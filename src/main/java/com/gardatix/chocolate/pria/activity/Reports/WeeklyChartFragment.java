/*
 * Draws the weekly tab's line chart from the most recent reports, up to 7 of them, and labels the
 * x-axis with weekday names. onCreateView sets the chart and ReportDatabase fields before it calls
 * loadChart, which needs both. Points get x positions 1..n in reverse list order. labelEntries
 * keeps that same order, so the label callback can map an x back to its DrinkEntry.
 */
package com.gardatix.chocolate.pria.activity.Reports;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.d.k;
import com.gardatix.chocolate.pria.R;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.util.ReportDatabase;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class WeeklyChartFragment extends Fragment {

    LineChart lineChart;
    ReportDatabase dataSource;

    public void loadChart()
    {
        List <DrinkEntry> chartValues = dataSource.getRecentReports(7);

        final List <DrinkEntry> labelEntries = new ArrayList<>();
        List<i> chartEntries = new ArrayList<>();
        if(!chartValues.isEmpty()) {
            // Reverses the list: the last element goes to x 1 and the first to x n, so with 7
            // entries index 6 is plotted at x 1 and index 0 at x 7.
            for (int i = chartValues.size() - 1; i >= 0; i--) {
                chartEntries.add(new i(chartValues.size() - i, chartValues.get(i).getAmount()));
                labelEntries.add(chartValues.get(i));
            }
        }

        // Without data, show 7 empty points
        if(chartEntries.size()==0)
            for(int i=0;i<7;i++)
            {
                chartEntries.add(new i(i+1,0));
            }
        k dataSet = new k(chartEntries, "No of times you drink");
        dataSet.b(Color.BLUE);
        dataSet.b(3.0f);
        dataSet.a(true);
        dataSet.f(Color.BLUE);
        dataSet.c(2.0f);


        TimesValueFormatter formatter = new TimesValueFormatter();
        dataSet.a(formatter);
        j dataSets = new j(dataSet);
        com.github.mikephil.charting.c.h x = lineChart.getXAxis();
        x.a(true);
        x.b(0.0f);
        x.a(com.github.mikephil.charting.c.h.a_2.BOTTOM);
        x.c(Math.min(7f,chartEntries.size()));


        // Labels are only hooked up when there are real entries, so the 7 zero placeholders get no
        // custom labels.
        if(chartValues.size()!=0) {
                x.a(new com.github.mikephil.charting.e.d() {
                    @Override
                    public String a(float value, com.github.mikephil.charting.c.a_2 xAxis) {
                        String sValue="";
                        try {
                            if (value != 0)
                            {
                                // The entry is picked by value, as in the monthly chart:
                                // labelEntries.get(x - 1) is the entry plotted at x, however often
                                // and in whatever order the axis asks.
                                DrinkEntry entry = labelEntries.get((int)value-1);
                                // getShortWeekdays() has 8 slots. Index 0 is empty, and indices 1
                                // to 7 line up with Calendar.SUNDAY through Calendar.SATURDAY in
                                // the default locale.
                                String[] weekDays = new DateFormatSymbols().getShortWeekdays();
                                // So dayOfWeek must follow Calendar's 1-to-7 numbering. A value of
                                // 2 gives Monday's short name, an unset 0 gives an empty label,
                                // and 8 or more throws and ends as an empty label through the
                                // catch.
                                sValue = weekDays[entry.getDayOfWeek()];
                            }
                        }catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        return sValue;
                    }
                });
        }
        com.github.mikephil.charting.c.i leftAxis = lineChart.getAxisLeft();
        leftAxis.a(new IntegerAxisFormatter());
        leftAxis.a(1.0f);
        leftAxis.b(0f);
        com.github.mikephil.charting.c.i rightAxis = lineChart.getAxisRight();
        rightAxis.a(false);
        x.a(1.0f);

        lineChart.setData(dataSets);
        lineChart.getDescription().a("");
        lineChart.setNoDataText("No data available");
        lineChart.invalidate();
        Log.e("Tabs", "welcome to my first tab");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.chart_weekly, container, false);

        lineChart = view.findViewById(R.id.chart_week);
        dataSource = new ReportDatabase(App.getAppContext());

        loadChart();



        return view;
    }
}

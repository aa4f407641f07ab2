/*
 * Draws the monthly tab's line chart from the most recent reports, up to 30 of them. onCreateView
 * inflates the layout and stores the chart and a ReportDatabase in fields before it calls
 * loadChart, which reads both, so that order must hold. loadChart turns each DrinkEntry's amount
 * into a point at x positions 1..n. It also fills a parallel labelEntries list whose index x-1 is
 * the entry at x, and the x-axis label callback reads that list to print the entry's count.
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

import java.util.ArrayList;
import java.util.List;

public class MonthlyChartFragment extends Fragment {
    LineChart lineChart;
    ReportDatabase dataSource;

    public void loadChart()
    {
        // How many entries come back and in what order is up to ReportDatabase; the loop below
        // just reverses whatever list it gets.
        List <DrinkEntry> chartValues = dataSource.getRecentReports(30);

        final List <DrinkEntry> labelEntries = new ArrayList<>();

        List<i> chartEntries = new ArrayList<>();
        if(!chartValues.isEmpty()) {
            // Walks the list backwards so the last element lands at x 1 and the first at x n. With
            // 3 entries, index 2 goes to x 1, index 1 to x 2 and index 0 to x 3, and labelEntries
            // receives them in that same order.
            for (int i = chartValues.size() - 1; i >= 0; i--) {
                chartEntries.add(new i(chartValues.size() - i, chartValues.get(i).getAmount()));
                labelEntries.add(chartValues.get(i));
            }
        }
        // Without data, show 30 empty points
        if(chartEntries.size()==0)
            for(int i=0;i<30;i++)
            {
                chartEntries.add(new i(i+1,0));
            }
        k dataSet = new k(chartEntries, "No of times you drink");
        dataSet.b(Color.BLUE);
        dataSet.b(3.0f);
        dataSet.a(false);
        dataSet.f(Color.BLUE);
        dataSet.c(2.0f);

        TimesValueFormatter formatter = new TimesValueFormatter();
        dataSet.a(formatter);
        j dataSets = new j(dataSet);
        com.github.mikephil.charting.c.h x = lineChart.getXAxis();
        x.a(true);
        x.b(0.0f);
        x.a(com.github.mikephil.charting.c.h.a_2.BOTTOM);
        x.c(Math.min(30f,chartEntries.size()));


        // The label callback is only hooked up when real entries exist; the 30 zero placeholders
        // have no labelEntries to read from.
        if(chartValues.size()!=0) {
                x.a(new com.github.mikephil.charting.e.d() {
                    @Override
                    public String a(float value, com.github.mikephil.charting.c.a_2 xAxis) {
                        String sValue="";
                        try {
                            if (value != 0)
                            {
                                // An x of 2.5 truncates to index 1, which is the entry at x 2.
                                // Anything under 1 or past n throws, is caught, and gives an empty
                                // label.
                                DrinkEntry entry = labelEntries.get((int)value-1);

                                sValue = String.valueOf(entry.getCount());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.chart_monthly, container, false);
        lineChart = view.findViewById(R.id.chart_month);
        dataSource = new ReportDatabase(App.getAppContext());

        loadChart();
        return view;
    }



}

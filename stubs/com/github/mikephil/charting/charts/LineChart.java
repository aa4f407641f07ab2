// Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served). A plain view, not a
// chart library: it keeps what it is handed and draws each data set as points joined by a line,
// with each point's value label and the x and y axis labels from their formatters. No legend,
// animation, touch or zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.d.k;

public class LineChart extends View {
    private final h xAxis = new h();
    private final com.github.mikephil.charting.c.i axisLeft = new com.github.mikephil.charting.c.i();
    private final com.github.mikephil.charting.c.i axisRight = new com.github.mikephil.charting.c.i();
    private final c description = new c();
    private final com.github.mikephil.charting.j.i viewPortHandler = new com.github.mikephil.charting.j.i();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private j data;
    /**
     * This has no text by default, so a chart without data shows nothing, whereas MPAndroidChart
     * shows "No chart data available."
     */
    private String noDataText = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public h getXAxis() {
        return xAxis;
    }

    public com.github.mikephil.charting.c.i getAxisLeft() {
        return axisLeft;
    }

    public com.github.mikephil.charting.c.i getAxisRight() {
        return axisRight;
    }

    public c getDescription() {
        return description;
    }

    public void setData(j data) {
        this.data = data;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.DKGRAY);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f - paint.measureText(noDataText) / 2, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (k set : data.dataSets) {
            for (i e : set.entries) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        minX = xAxis.getMinimum(minX);
        minY = axisLeft.getMinimum(minY);
        // At most six steps of the left axis' granularity, and room for the value labels above.
        float step = axisLeft.getGranularity() * (float) Math.ceil((maxY - minY) / axisLeft.getGranularity() / 6);
        if (step <= 0) step = axisLeft.getGranularity();
        // MPAndroidChart adds 10% of the range above the top value, but here the top is rounded up
        // to a whole step plus at least half a step: minY 0, maxY 7 and granularity 1 give step 2
        // and a top of 8.
        maxY = minY + step * (float) Math.ceil((maxY - minY) / step + 0.5f);
        maxX = Math.max(maxX, minX + 1) + 0.5f;
        float text = paint.getTextSize();
        float left = 4 * text, right = getWidth() - (axisRight.isEnabled() ? 4 * text : text);
        float top = 2 * text, bottom = getHeight() - 2 * text;

        for (float v = minY; v <= maxY; v += step) {
            float y = bottom - (v - minY) / (maxY - minY) * (bottom - top);
            if (axisLeft.isEnabled()) canvas.drawText(axisLeft.label(v), text / 2, y, paint);
            if (axisRight.isEnabled()) canvas.drawText(axisRight.label(v), right + text / 2, y, paint);
        }
        if (xAxis.isEnabled()) {
            for (int n = 0; n < xAxis.getLabelCount(); n++) {
                // Labels sit at x = 1, 1 + granularity and so on, however far the data reaches,
                // whereas MPAndroidChart spreads them over the axis range.
                float v = 1 + n * xAxis.getGranularity();
                String label = xAxis.label(v);
                float x = left + (v - minX) / (maxX - minX) * (right - left);
                canvas.drawText(label, x - paint.measureText(label) / 2, getHeight() - text / 2, paint);
            }
        }
        for (int index = 0; index < data.dataSets.size(); index++) {
            k set = data.dataSets.get(index);
            float lastX = 0, lastY = 0;
            for (int n = 0; n < set.entries.size(); n++) {
                i e = set.entries.get(n);
                float x = left + (e.getX() - minX) / (maxX - minX) * (right - left);
                float y = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
                paint.setColor(set.color);
                paint.setStrokeWidth(set.lineWidth * density);
                if (n > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                paint.setColor(set.circleColor);
                canvas.drawCircle(x, y, set.circleRadius * density, paint);
                if (set.drawValues) {
                    String label = set.valueFormatter != null
                            ? set.valueFormatter.a(e.getY(), e, index, viewPortHandler) : String.valueOf(e.getY());
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(label, x - paint.measureText(label) / 2, y - text, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}

/*
 * Turns touches into an hour range and draws it. onTouchEvent maps each touch's x to the nearest
 * whole hour, moves one thumb, and on release hands the pair to the listener. onDraw paints a grey
 * full track, the selected span in blue, and the two thumbs. Both directions share valueToX's
 * mapping, with thumbRadius of padding at each end, so the place a thumb is drawn is also where a
 * touch selects that hour. Whichever setter or touch changes them, 0 <= selectedMinValue <=
 * selectedMaxValue <= absoluteMaxValue holds.
 */
package com.gardatix.chocolate.pria.util.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gardatix.chocolate.pria.R;
import com.gardatix.chocolate.pria.activity.DensityUtils;
import com.gardatix.chocolate.pria.util.ReminderConstants;

/**
 * Two thumbs over the hours of the day, 0 to 23 (timeLabels' range). A touch drags the nearer
 * thumb, the lower one never past the upper one, and the listener is told the new pair when the
 * drag ends.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Called once per finished drag on ACTION_UP, even when the values did not change; the values
     * arrive as Integer objects cast to T.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * 23, the last index of timeLabels; the track spans hours 0 through this value.
     */
    private final int absoluteMaxValue = ReminderConstants.timeLabels.length - 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, also used as the gap kept at each end of the track so a thumb at hour 0 or
     * 23 is drawn whole.
     */
    private final int thumbRadius;
    private int selectedMinValue = 0;
    private int selectedMaxValue = absoluteMaxValue;
    /**
     * Which thumb the current drag moves; set on ACTION_DOWN and read by MOVE, UP and onDraw.
     */
    private boolean draggingMin;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; MOVE and UP are refused while it is
     * false.
     */
    private boolean dragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DensityUtils.dpToPx(context, 12);
    }

    /**
     * Clamps into 0..selectedMaxValue, so when both values grow past the current max, set the max
     * first: with max 9, setSelectedMinValue(13) yields 9.
     */
    public void setSelectedMinValue(T value) {
        selectedMinValue = Math.max(0, Math.min(value.intValue(), selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value.intValue(), selectedMinValue));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Maps an hour to the x of its centre: with width 600 and thumbRadius 36, hours are 528 / 23 ≈
     * 22.96 px apart, so hour 9 sits at 36 + 206.6 ≈ 242.6.
     */
    private float valueToX(int value) {
        return thumbRadius + value * (getWidth() - 2f * thumbRadius) / absoluteMaxValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Inverse of valueToX, rounded to the nearest hour: with the numbers above, x = 250 gives
        // round(214 * 23 / 528) = round(9.32) = 9.
        int value = Math.round((x - thumbRadius) * absoluteMaxValue / (getWidth() - 2f * thumbRadius));
        // Touches beyond either end of the track snap to 0 or 23.
        value = Math.max(0, Math.min(absoluteMaxValue, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged; on a tie the side of the touch decides.
                float toMin = Math.abs(x - valueToX(selectedMinValue));
                float toMax = Math.abs(x - valueToX(selectedMaxValue));
                // Thumbs at 9 and 13 tie at the midpoint hour 11, which lies right of the min
                // thumb, so the max thumb moves. A touch left of the thumbs picks the min only
                // when both share one hour.
                draggingMin = toMin < toMax || (toMin == toMax && x < valueToX(selectedMinValue));
                dragging = true;
                // Keeps a scrolling parent from taking over the gesture, so the later MOVE and UP
                // still arrive here.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A MOVE or UP with no DOWN before it, or after a CANCEL, changes nothing.
                if (!dragging) return false;
                if (draggingMin) {
                    // The dragged thumb stops at the other one instead of crossing it: with min at
                    // 13, dragging the max thumb from 21 to 2 leaves max at 13.
                    selectedMinValue = Math.min(value, selectedMaxValue);
                } else {
                    selectedMaxValue = Math.max(value, selectedMinValue);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = false;
                    if (listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(selectedMinValue),
                                (T) Integer.valueOf(selectedMaxValue));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        invalidate();
        // Returning true for DOWN is what makes the view receive the following MOVE and UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int blue = getResources().getColor(R.color.blue);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3f);
        paint.setColor(Color.LTGRAY);
        // Grey track first, then the selected span over it, then the thumbs on top, since later
        // draws cover earlier ones.
        canvas.drawLine(valueToX(0), y, valueToX(absoluteMaxValue), y, paint);
        paint.setColor(blue);
        canvas.drawLine(valueToX(selectedMinValue), y, valueToX(selectedMaxValue), y, paint);
        // The thumb being dragged is drawn darker.
        paint.setColor(dragging && draggingMin ? getResources().getColor(R.color.blue_dark) : blue);
        canvas.drawCircle(valueToX(selectedMinValue), y, thumbRadius, paint);
        paint.setColor(dragging && !draggingMin ? getResources().getColor(R.color.blue_dark) : blue);
        canvas.drawCircle(valueToX(selectedMaxValue), y, thumbRadius, paint);
    }
}

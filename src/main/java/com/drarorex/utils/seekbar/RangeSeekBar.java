/*
 * Draws a grey track, a coloured segment between the two selected values and a round thumb at
 * each, and drags the thumb nearer the touch. toX maps values to x positions and toValue maps them
 * back, both using the width inside the padding, inset by one thumb radius. Each new value passes
 * through snap, which clamps it and rounds it to the step. Subclasses supply the default range and
 * receive touch-driven changes through notifyChange; the setters redraw without notifying.
 */
package com.drarorex.utils.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a range between an absolute minimum and maximum (layout
 * attributes app:absoluteMinValue, app:absoluteMaxValue and app:steps, else the subclass's
 * defaults). Values snap to the step; the thumbs never cross.
 */
public abstract class RangeSeekBar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final float absoluteMin;
    private final float absoluteMax;
    private final float step;
    private float selectedMin;
    private float selectedMax;
    private boolean draggingMin;
    private final float thumbRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    RangeSeekBar(Context context, AttributeSet attrs, float defaultMin, float defaultMax, float defaultStep) {
        super(context, attrs);
        // Attributes are read by raw name from the app namespace; a missing attribute, or null
        // attrs, falls back to the subclass default.
        absoluteMin = attrs == null ? defaultMin : attrs.getAttributeFloatValue(APP_NS, "absoluteMinValue", defaultMin);
        absoluteMax = attrs == null ? defaultMax : attrs.getAttributeFloatValue(APP_NS, "absoluteMaxValue", defaultMax);
        step = attrs == null ? defaultStep : attrs.getAttributeFloatValue(APP_NS, "steps", defaultStep);
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#02064C"));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.parseColor("#02064C"));
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public void setSelectedMinValue(Number value) {
        // Snapped, then capped at the current max so the thumbs never cross; e.g. with max 5,
        // setting 7 leaves min at 5.
        selectedMin = Math.min(snap(value.floatValue()), selectedMax);
        invalidate();
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMaxValue(Number value) {
        selectedMax = Math.max(snap(value.floatValue()), selectedMin);
        invalidate();
    }

    /** Called with the selected range whenever the user moves a thumb. */
    abstract void notifyChange(Number minValue, Number maxValue);

    private float snap(float value) {
        float clamped = Math.max(absoluteMin, Math.min(absoluteMax, value));
        if (step <= 0) return clamped;
        // Rounds the offset from absoluteMin to the nearest whole step; e.g. min 1, step 0.5,
        // value 3.3: 2.3 / 0.5 = 4.6 rounds to 5, giving 3.5. The outer min keeps a step that
        // rounds up past the top inside the range.
        return Math.min(absoluteMax, absoluteMin + Math.round((clamped - absoluteMin) / step) * step);
    }

    private float toX(float value) {
        float span = absoluteMax - absoluteMin;
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Example: width 300 px, no padding, radius 20: usable is 260, so absoluteMin sits at x 20
        // and absoluteMax at x 280. A zero span puts every value at the left end.
        return getPaddingLeft() + thumbRadius + (span == 0 ? 0 : (value - absoluteMin) / span * usable);
    }

    private float toValue(float x) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // A touch outside the track gives a ratio below 0 or above 1, which snap clamps back to
        // the ends.
        float ratio = usable <= 0 ? 0 : (x - getPaddingLeft() - thumbRadius) / usable;
        return snap(absoluteMin + ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(toX(absoluteMin), cy, toX(absoluteMax), cy, linePaint);
        canvas.drawLine(toX(selectedMin), cy, toX(selectedMax), cy, rangePaint);
        canvas.drawCircle(toX(selectedMin), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(selectedMax), cy, thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb whose centre is nearer the touch is dragged. When both thumbs sit on
                // the same spot, a touch to their left picks the min thumb so it can move down;
                // otherwise the max thumb moves.
                draggingMin = Math.abs(event.getX() - toX(selectedMin)) < Math.abs(event.getX() - toX(selectedMax))
                        || (selectedMin == selectedMax && value < selectedMin);
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged;
                // this is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                invalidate();
                // Fires on down and on every move, even when the snapped value did not change.
                notifyChange(selectedMin, selectedMax);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.drarorex.utils.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A range bar over a span of numbers (years, distances), 0 to 100 in steps of 0.5 unless the layout says otherwise. */
public class SeekBarYear extends RangeSeekBar {

    public interface OnRangeSeekBarChangeYearListener {
        void onRangeSeekBarValuesChanged(Number minValue, Number maxValue);
    }

    private OnRangeSeekBarChangeYearListener listener;

    public SeekBarYear(Context context) {
        this(context, null);
    }

    public SeekBarYear(Context context, AttributeSet attrs) {
        super(context, attrs, 0f, 100f, 0.5f);
    }

    public void setOnRangeSeekBarChangeYearListener(OnRangeSeekBarChangeYearListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyChange(Number minValue, Number maxValue) {
        if (listener != null) listener.onRangeSeekBarValuesChanged(minValue, maxValue);
    }
}

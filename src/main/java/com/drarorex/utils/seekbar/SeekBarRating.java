/*
 * Fixes the range bar's defaults for ratings and passes each user-driven range change to one
 * optional listener; with no listener set, changes are dropped.
 */
package com.drarorex.utils.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A range bar over ratings, 1 to 10 in steps of 0.5 unless the layout says otherwise. */
public class SeekBarRating extends RangeSeekBar {

    public interface OnRangeSeekBarChangeRatingListener {
        void onRangeSeekBarValuesChanged(Number minValue, Number maxValue);
    }

    private OnRangeSeekBarChangeRatingListener listener;

    public SeekBarRating(Context context) {
        // Passes null attributes, so all three defaults apply unchanged.
        this(context, null);
    }

    public SeekBarRating(Context context, AttributeSet attrs) {
        super(context, attrs, 1f, 10f, 0.5f);
    }

    public void setOnRangeSeekBarRatingChangeListener(OnRangeSeekBarChangeRatingListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyChange(Number minValue, Number maxValue) {
        // Reached only from touches; setSelectedMinValue and setSelectedMaxValue do not call the
        // listener.
        if (listener != null) listener.onRangeSeekBarValuesChanged(minValue, maxValue);
    }
}

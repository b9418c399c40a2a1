package com.drarorex.utils.customsupportmap

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Wraps a map view to see the finger go down and come up before the map consumes the gesture.
 */
internal class TouchableWrapper(context: Context, private val onDown: () -> Unit, private val onUp: () -> Unit) : FrameLayout(context) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onUp()
        }
        return super.dispatchTouchEvent(ev)
    }
}

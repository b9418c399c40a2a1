package com.drarorex.utils

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Tells a single tap from a double tap: a second tap within DOUBLE_CLICK_TIME_DELTA ms is a double
 * click, and a single click is only reported once that window has passed without a second tap.
 */
abstract class DoubleClickListener : View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private var lastClickTime = 0L
    private var pending: Runnable? = null

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            pending?.let { handler.removeCallbacks(it) }
            pending = null
            lastClickTime = 0
            onDoubleClick(v)
        } else {
            lastClickTime = now
            val single = Runnable { pending = null; onSingleClick(v) }
            pending = single
            handler.postDelayed(single, DOUBLE_CLICK_TIME_DELTA)
        }
    }

    abstract fun onSingleClick(v: View?)

    abstract fun onDoubleClick(v: View?)

    companion object {
        const val DOUBLE_CLICK_TIME_DELTA = 300L
    }
}

package com.drarorex.ui.mapFragments

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.google.android.gms.maps.model.Marker
import kotlin.math.max

/**
 * Animates a drop pin effect on the marker.
 */
class DropPinEffectRunnable(
    private val start: Long,
    private val interpolator: Interpolator,
    private val duration: Long,
    private val marker: Marker,
    private val handler: Handler
) : Runnable {

    override fun run() {
        //calculate the new position for the marker, and update it
        val elapsed = SystemClock.uptimeMillis() - start
        val t = elapsed.toFloat() / duration
        // Clamped at 0 so the anchor never drops below 1 and the loop can end; e.g. interpolation
        // 0.5 gives v 0.5 and anchor y 1 + 14 * 0.5 = 8.
        val v = max(1 - interpolator.getInterpolation(t), 0f)
        marker.setAnchor(0.5f, 1 + 14 * v)

        //in case the position is not yet completed run again after a short delay
        if (v > 0.0) {
            // Re-posts itself every 15 ms until v reaches 0.
            handler.postDelayed(this, 15)
        } else {
            //marker reached its final position
            marker.showInfoWindow()
        }
    }

}

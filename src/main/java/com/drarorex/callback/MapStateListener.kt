package com.drarorex.callback

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap

/**
 * Follows a map through a user's gesture: touched, released, moving (unsettled), and settled once
 * the camera has been idle for SETTLE_TIME ms with no finger on the map. It takes over the map's
 * camera move and idle listeners and the fragment's touch listener.
 */
abstract class MapStateListener(map: GoogleMap, touchableMapFragment: TouchableMapFragment?, private val activity: Activity?) {

    private var mapTouched = false
    private var mapSettled = false
    private val handler = Handler(Looper.getMainLooper())
    private val settle = Runnable {
        if (!mapTouched && !mapSettled && activity?.isFinishing != true) {
            mapSettled = true
            onMapSettled()
        }
    }

    init {
        map.setOnCameraMoveListener { unsettle() }
        map.setOnCameraIdleListener { scheduleSettle() }
        touchableMapFragment?.setTouchListener(object : TouchableMapFragment.OnTouchListener {
            override fun onTouch() {
                mapTouched = true
                handler.removeCallbacks(settle)
                onMapTouched()
            }

            override fun onRelease() {
                mapTouched = false
                onMapReleased()
                scheduleSettle()
            }
        })
    }

    private fun unsettle() {
        handler.removeCallbacks(settle)
        if (mapSettled) {
            mapSettled = false
            onMapUnsettled()
        }
    }

    private fun scheduleSettle() {
        handler.removeCallbacks(settle)
        handler.postDelayed(settle, SETTLE_TIME)
    }

    abstract fun onMapTouched()

    abstract fun onMapReleased()

    abstract fun onMapUnsettled()

    abstract fun onMapSettled()

    companion object {
        const val SETTLE_TIME = 500L
    }
}

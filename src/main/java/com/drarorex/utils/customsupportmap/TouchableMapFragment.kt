package com.drarorex.utils.customsupportmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that reports when a finger touches the map and when it lets go, which the
 * camera listeners alone cannot tell from a programmatic move.
 */
class TouchableMapFragment : SupportMapFragment() {

    interface OnTouchListener {
        fun onTouch()
        fun onRelease()
    }

    private var touchListener: OnTouchListener? = null

    fun setTouchListener(listener: OnTouchListener?) {
        touchListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        return TouchableWrapper(requireContext(), { touchListener?.onTouch() }, { touchListener?.onRelease() }).apply { addView(mapView) }
    }
}

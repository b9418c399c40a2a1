/*
 * Tracks map camera events for a MapEatFragment. A touch clears the fragment's first-time flag and
 * reveals the redo-search button. The next settle stores zoom and search distance and, because the
 * flag is clear, resets paging and records the new center. It then sets the flag again, so later
 * settles skip that reset until another touch.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.app.Activity
import com.drarorex.R
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.makeVisible
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.google.android.gms.maps.GoogleMap

class MapEatMapStateListener(
    private val fragment: MapEatFragment,
    private val googleMap: GoogleMap,
    map: GoogleMap,
    mapFragment: TouchableMapFragment,
    activity: Activity
) : MapStateListener(map, mapFragment, activity) {



    override fun onMapTouched() {
        fragment.mFirstTime = false
        val button =
            fragment.view!!.findViewById<SfuiSemiBoldTextView>(R.id.txt_redo_search_main)
        button?.makeVisible()


    }

    override fun onMapSettled() {

        fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
        val cameraPosition = fragment.mGoogleMap?.cameraPosition
        // Coordinates fall back to 0.0 without a camera position, and they are used only in the
        // reset below.
        val lat =       cameraPosition?.target?.latitude ?: 0.0
        val lng =         cameraPosition?.target?.longitude ?: 0.0


        fragment.mDistance = fragment.mGoogleMap?.let {
            Utils.getDistanceFromCenterOfMap(it)

        }
        // The distance is copied into the pending request only if one exists; it stays null when
        // the fragment's map is null.
        fragment.mRequest?.distanceServer = fragment.mDistance
        // After a user touch, reset paging and remember the new map center once
        if (!fragment.mFirstTime) {
            fragment.mPage = 1
            fragment.mHitOnce = false
            fragment.mFirstTime = true
            fragment.mLat = lat
            fragment.mLong = lng
        }

    }

    override fun onMapReleased() {

    }

    override fun onMapUnsettled() {
        //nothing
    }
}

/*
 * Reacts to touches and camera settles on the bookmark collection map. A touch shows the
 * redo-search label and clears mFirstTime. Each settle copies zoom and search distance into the
 * fragment and its request. Because onMapSettled sets mFirstTime back to true, only the first
 * settle after a touch resets paging and calls updateLatLng.
 */
package com.drarorex.ui.collection

import android.app.Activity
import com.drarorex.R
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap

class MapReadyStateListener(val fragment: RBBookmarkCollectionMapFragment, val googlemap: GoogleMap, mMap: GoogleMap,
                            touchableMapFragment: TouchableMapFragment?, activity: Activity?) : MapStateListener(mMap, touchableMapFragment,
    activity) {
    override fun onMapTouched() {
        // reset so the next settled camera position is recorded
        fragment.mFirstTime = false
        // view!! throws if the fragment has no view when a touch arrives.
        val txtRedoSearch = fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search)
        txtRedoSearch.makeVisible()
    }

    override fun onMapReleased() {

    }

    override fun onMapUnsettled() {

    }

    override fun onMapSettled() {

        //To Get the SearchPoints
        fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
        // With no map or camera target, this falls back to 0.0, so updateLatLng can receive 0.0,
        // 0.0.
        val mLat = fragment.mGoogleMap?.cameraPosition?.target?.latitude ?: 0.0
        val mLong = fragment.mGoogleMap?.cameraPosition?.target?.longitude ?: 0.0
        fragment.mDistance = fragment.mGoogleMap?.let { Utils.getDistanceFromCenterOfMap(it) }
        fragment.mRequest?.distanceServer = fragment.mDistance
        if (!fragment.mFirstTime) {
            fragment.mPage = 1
            fragment.mHitOnce = false
            fragment.mFirstTime = true
            fragment.updateLatLng(mLat, mLong)
        }

    }
}

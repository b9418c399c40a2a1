/*
 * Turns map touch and settle events into search state on RBReviewCollectionMapFragment. A touch
 * clears the fragment's mFirstTime flag and shows the redo-search text. Every settle copies the
 * camera zoom and the result of Utils.getDistanceFromCenterOfMap into the fragment and its pending
 * request. While the flag is clear, a settle also resets paging and passes the camera center to
 * updateLatLng, so each touch leads to at most one origin update.
 */
package com.drarorex.ui.collection

import android.app.Activity
import com.drarorex.R
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisible
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap

internal class RBReviewMapStateListener(
    private val fragment: RBReviewCollectionMapFragment,
    private val googlemap: GoogleMap,
    map: GoogleMap,
    touchableFragment: TouchableMapFragment?,
    activity: Activity?
) : MapStateListener(map, touchableFragment, activity) {

    override fun onMapReleased() {

    }

    override fun onMapTouched() {
        fragment.mFirstTime = false
        // This needs the fragment to have a view; the safe call only guards against a missing
        // redo-search view.
        fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search)?.makeVisible()
    }

    override fun onMapUnsettled() {

    }

    override fun onMapSettled() {
        fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
        // Without a map or camera target, both coordinates default to 0.0.
        val latitude = fragment.mGoogleMap?.cameraPosition?.target?.latitude ?: 0.0
        val longitude = fragment.mGoogleMap?.cameraPosition?.target?.longitude ?: 0.0
        // This is null when the fragment has no map, and that null is also written into the
        // request's distanceServer.
        fragment.mDistance = fragment.mGoogleMap?.let {
            Utils.getDistanceFromCenterOfMap(
                it
            )
        }
        fragment.mRequest?.distanceServer = fragment.mDistance
        // Only the first settle after a touch moves the search origin and resets paging
        if (!fragment.mFirstTime) {
            fragment.mPage = 1
            fragment.mFirstTime = true
            fragment.updateLatLng(latitude, longitude)
        }

    }
}

/*
 * Reacts to changes in the map camera; once the camera settles, it copies the zoom, the center and
 * a distance measured from the center into the fragment's fields. The unsettle, touch and release
 * callbacks do nothing.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap

internal class FoodMapMapReadyListener(
    private val fragment: FoodMapSavedFragment,
    private val mGoogleMap: GoogleMap,
    googleMap: GoogleMap?,
    fragment1: TouchableMapFragment?,
    activity: Activity?
) : MapStateListener(mGoogleMap, fragment1, activity) {

    override fun onMapSettled() {
        // Reads the fragment's map, not the map passed to the constructor.
        fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
        val mCameraPosition = fragment.mGoogleMap?.cameraPosition

        // If the fragment has no map, this is null, and that null is also written into the
        // request.
        fragment.mDistance = fragment.mGoogleMap?.let { Utils.getDistanceFromCenterOfMap(it) }

        fragment.mRequest?.distanceServer = fragment.mDistance

        // Both coordinates fall back to 0.0 when there is no camera position.
        fragment.mMapLat = mCameraPosition?.target?.latitude ?: 0.0

        fragment.mMapLng = mCameraPosition?.target?.longitude ?: 0.0
    }

    override fun onMapUnsettled() {

    }

    override fun onMapTouched() {

    }

    override fun onMapReleased() {

    }
}

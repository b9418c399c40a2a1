/*
 * Keeps the map fragment's camera state up to date. Only the settle event does work: it saves the
 * zoom if the user touched the map. It also stores the distance from the map centre, copies that
 * distance into the pending request, and records the camera target.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.app.Activity
import android.util.Log

import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap

class DrinksMapStateListener(
    private val mapFragment: DrinksMapFragment,
    private val googleMap: GoogleMap,
    map: GoogleMap,
    touchableFragment: TouchableMapFragment,
    activity: Activity
): MapStateListener(map, touchableFragment, activity){

    override fun onMapUnsettled() {}

    override fun onMapTouched() {
        Log.e("map", "touched")
    }

    override fun onMapReleased() {}

    override fun onMapSettled() {
        if (mapFragment.mMapTouched) {
            // The zoom is kept only after a touch, so settles that do not follow a touch leave the
            // saved zoom unchanged.
            mapFragment.mZoom = mapFragment.mGoogleMap?.cameraPosition?.zoom
        }
        val cameraPosition = mapFragment.mGoogleMap?.cameraPosition
        mapFragment.mDistance = mapFragment.mGoogleMap?.let { it1 ->
            Utils.getDistanceFromCenterOfMap(
                it1
            )
        }
        mapFragment.mRequest?.distanceServer = mapFragment.mDistance
        // Without a map or camera position, both coordinates fall back to 0.0 and the distance
        // becomes null.
        mapFragment.mMapLat = cameraPosition?.target?.latitude ?: 0.0
        mapFragment.mMapLng = cameraPosition?.target?.longitude ?: 0.0
    }
}

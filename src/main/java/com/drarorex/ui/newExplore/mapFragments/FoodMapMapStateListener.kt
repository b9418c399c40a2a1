/*
 * Reacts to map camera events for a FoodMapFragment by copying the settled camera state into the
 * fragment's fields. Only the settled callback changes state: touch just logs, and release and
 * unsettle are empty.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.app.Activity
import android.util.Log
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap

class FoodMapMapStateListener(
    private val fragment: FoodMapFragment,
    private val googleMap: GoogleMap,
    map: GoogleMap,
    mapFragment: TouchableMapFragment,
    activity: Activity
) : MapStateListener(map, mapFragment, activity) {

    override fun onMapReleased() {

    }

    override fun onMapTouched() {
        Log.e("map", "touched")
    }

    override fun onMapSettled() {

        fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
        val cameraPosition = fragment.mGoogleMap?.cameraPosition

        // Distance is read from the fragment's own map, not the googleMap property. It stays null
        // when that map is null, and it is copied into the pending request only if one exists.
        fragment.mDistance = fragment.mGoogleMap?.let {
            Utils.getDistanceFromCenterOfMap(it)
        }
        fragment.mRequest?.distanceServer = fragment.mDistance

        // A missing camera position or target makes both coordinates fall back to 0.0.
        fragment.mMapLat =   cameraPosition?.target?.latitude ?: 0.0
        fragment.mMapLng =   cameraPosition?.target?.longitude ?:0.0

    }

    override fun onMapUnsettled() {

    }
}

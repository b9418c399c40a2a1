/*
 * Copies the map's camera state into the fragment each time the map settles: zoom, distance from
 * centre and target coordinates. Release, touch and unsettle events do nothing.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap

internal class MapReadyListener(
    private val f: DrinksMapSavedFragment,
    private val googlemap: GoogleMap,
    map: GoogleMap?,
    mapFragment: TouchableMapFragment?,
    activity: Activity?
) : MapStateListener(googlemap, mapFragment, activity) {
    override fun onMapSettled() {
        f.mZoom = f.mGoogleMap?.cameraPosition?.zoom

        val cameraPosition = f.mGoogleMap?.cameraPosition

        // The centre distance is also written into the pending request, so that request carries
        // the current view's distance.
        f.mDistance = f.mGoogleMap?.let {
            Utils.getDistanceFromCenterOfMap(it)
        }
        f.mRequest?.distanceServer = f.mDistance

        val latlng = cameraPosition?.target
        // A missing camera target falls back to 0.0 for both coordinates.
        f.mMapLat = latlng?.latitude ?: 0.0
        f.mMapLng = latlng?.longitude ?: 0.0
    }

    override fun onMapReleased() {
    }

    override fun onMapTouched() {
    }

    override fun onMapUnsettled() {
    }
}

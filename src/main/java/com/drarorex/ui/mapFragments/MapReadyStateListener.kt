/*
 * Reacts to touch and camera changes on the map and keeps the MapWorkFragment state in step with
 * them. When the finger lifts, it records the zoom. Unless the screen came from a detail view, it
 * also rebuilds the markers once each time the zoom crosses 14: above that they show names, and at
 * or below it they don't. When the camera settles, it stores the zoom, the distance from the map
 * centre, the target latitude and longitude, and the city name for that point.
 */
package com.drarorex.ui.mapFragments

import android.app.Activity
import android.util.Log
import com.drarorex.callback.MapStateListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class MapReadyStateListener(
    val fragment: MapWorkFragment,
    private val googleMap: GoogleMap,
    map: GoogleMap,
    mapFragment: TouchableMapFragment,
    activity: Activity
) : MapStateListener(map, mapFragment, activity) {
    override fun onMapTouched() {
        Log.e("map", "touched")
    }

    override fun onMapReleased() {
        val  map = fragment.mGoogleMap
        val cameraPosition = map?.cameraPosition

        cameraPosition?.let {
            fragment.mZoom = it.zoom
            if (!fragment.mFromDetailScreen) {
                // For example, zoom 15 with plain markers rebuilds them with names. A later zoom
                // of 15.5 does nothing, because markersWithNames is already true.
                if (it.zoom > 14) {
                    if (!fragment.markersWithNames) {
                        dontMoveMap()
                        fragment.markers.clear()
                        fragment.markersWithNames = true
                        fragment.createMarkersList(fragment.mDataListFood, fragment.markersWithNames)
                    }
                } else {
                    if (fragment.markersWithNames) {
                        dontMoveMap()
                        fragment.markers.clear()
                        fragment.markersWithNames = false
                        fragment.createMarkersList(fragment.mDataListFood, fragment.markersWithNames)
                    }
                }
            }
        }
    }

    /**
     * Sets mRedoClicked while the markers are rebuilt, then clears it on the IO scope after two
     * seconds.
     */
    fun dontMoveMap() {
        fragment.mRedoClicked = true
        fragment.ioScope.async {
            delay(2000L)
            fragment.mRedoClicked = false
        }
    }

    override fun onMapSettled() {
        val zoom = fragment.mGoogleMap?.cameraPosition?.zoom
        fragment.mZoom = zoom

        val position = fragment.mGoogleMap?.cameraPosition
        fragment.mDistanceRedo =
            fragment.mGoogleMap?.let { it1 -> Utils.getDistanceFromCenterOfMap(it1) }
        // Falls back to 0.0 when the map or camera position is missing.
        fragment.mMapLat = position?.target?.latitude ?: 0.0
        fragment.mMapLng = position?.target?.longitude ?: 0.0

        // A RuntimeException from the city lookup is only printed, and mCityName keeps its old
        // value.
        try {
            fragment.mCityName = fragment.mMapLat.let {
                fragment.mMapLng.let { it1 ->
                    Utils.getCityNameFromLatLng(
                        fragment.lifecycleActivity!!, it,
                        it1
                    )
                }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun onMapUnsettled() {

    }
}

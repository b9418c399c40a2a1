package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MapStateListener
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.launch

open class SaveScreenMapPagerFragment {

    /**
     * Paging for the list: shows a load-more row, asks for the next list page, and calls only one
     * API.
     */
    private class LoadMoreMsbAction(private val fragment: SaveScreenMapPagerFragment) :
            () -> Unit {
        override fun invoke() {
            fragment.mSaveRateMSBAdapter?.addLoadMore()
            fragment.mPageListNo++
            fragment.mToHitBothApis = false
            fragment.lifecycleScope.launch { fragment.hitApi(false) }
        }
    }

    private class ItemRatedAction(private val fragment: SaveScreenMapPagerFragment) :
            (Any?, Int) -> Unit {
        override fun invoke(data: Any?, pos: Int) {
            fragment.mSelectedItem = data
            fragment.mSelectedPos = pos
            // These defaults are passed to the dialog when the tapped item is not a
            // ReviewDataItem.
            var collectionId = ""
            var collectionType = 0
            var collectionTitle = ""
            var collectionImage = ""
            if (data is ReviewDataItem) {
                collectionId = data.id ?: ""
                collectionType = data.type ?: 0
                collectionTitle = data.title ?: ""
                // Only the first image is used; an empty or missing list gives an empty string.
                collectionImage = data.image?.firstOrNull() ?: ""
            }
            val ft: FragmentTransaction? = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
            val dialogOnBoardRating = ShowRatingDialog.newInstance(collectionId,
                    collectionType,
                    "Saved",
                    collectionImage,
                    collectionTitle)
            // With no host activity there is no transaction and the dialog is not shown, but its
            // listener is still attached below.
            if (ft != null) {
                dialogOnBoardRating.show(ft,
                        ShowRatingDialog::class.java.name)
            }
            dialogOnBoardRating.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
                override fun onRated(rating: Int) {
                    val item: Any? = fragment.mSelectedItem
                    if (item is ReviewDataItem) {
                        item.rated = true
                        // Removes by the position stored when the dialog opened, so the list must
                        // not change while the dialog is showing or a different entry is dropped.
                        fragment.mBookMarkedItemsList.removeAt(fragment.mSelectedPos)
                        fragment.mSaveRateMSBAdapter?.notifyDataSetChanged()
                    }
                    fragment.showKettiAnimation()
                }
            }
            )
        }
    }


    private class LocationActionListener(private val fragment: SaveScreenMapPagerFragment,
                                         private val locationDialog: LocationDialog) :
            LocationDialog.OnActionListener {
        override fun onCurrentLocationClick() {
            fragment.mNearbyClicked = true
            fragment.mHitFirst = false
            fragment.mCustomLocation = false
            fragment.mIsCurrentLocation = true
            val activity: Activity? = fragment.lifecycleActivity
            // Other activity types ignore the tap beyond the flag changes above.
            when (activity) {
                is DashboardActivity -> activity.showLocationEnableFragment()
                is NavigationActivity -> activity.showLocationEnableFragment()
            }
        }

        override fun onPlacesSelect(searchLocation: SearchedLocation?) {
            locationDialog.dismiss()
            // The label is cleared to empty when no place name comes back.
            fragment.requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)
                    ?.let { ids ->
                        ids.text = searchLocation?.locationName ?: ""
                    }
            // A null place, a null name or the literal text "null" (any case) leaves mCityName
            // unchanged.
            if (searchLocation?.locationName?.let { it.equals("null", true) } == false) {
                fragment.mCityName = searchLocation?.locationName.toString()

            }
            fragment.mCustomLat = searchLocation?.lat
            fragment.mCustomLng = searchLocation?.long
            fragment.mCustomLocation = true
            fragment.mAllLocation = 0
            fragment.mIsCurrentLocation = false
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
            // A new location restarts both counters at the first page and requests both APIs
            // again.
            fragment.mPageNo = 1
            fragment.mPageListNo = 1
            fragment.mToHitBothApis = true
            fragment.lifecycleScope.launch { fragment.hitApi(true) }
        }

        override fun onEverywhereClick() {
            locationDialog.dismiss()
            fragment.requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)?.text =
                    fragment.getString(R.string.the_worldddddd)
            // Everywhere mode sets mAllLocation to 1, while a picked place sets it to 0.
            fragment.mPageNo = 1
            fragment.mPageListNo = 1
            fragment.mAllLocation = 1
            fragment.mToHitBothApis = true
            fragment.lifecycleScope.launch { fragment.hitApi(true) }

        }
    }

    private class MapReadyListener(private val fragment: SaveScreenMapPagerFragment,
                                   private val googlemap: GoogleMap,
                                   type: GoogleMap,
                                   recyclerView: TouchableMapFragment,
                                   requireActivity: Activity) :
            MapStateListener(type, recyclerView, requireActivity) {
        override fun onMapTouched() {}


        override fun onMapSettled() {
            fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
            val cameraPosition = fragment.mGoogleMap?.cameraPosition
            fragment.mDistance =
                    fragment.mGoogleMap?.let { map ->
                        Utils.getDistanceFromCenterOfMap(
                                map
                        )
                    }
            // The next request uses the distance of the area now in view.
            fragment.mRequest.distanceServer = fragment.mDistance
            // Falls back to 0.0 when the map or its camera target is not available.
            fragment.mMapLat = cameraPosition?.target?.latitude ?: 0.0
            fragment.mMapLng = cameraPosition?.target?.longitude ?: 0.0
        }

        override fun onMapReleased() {}

        override fun onMapUnsettled() {
        }

    }
}

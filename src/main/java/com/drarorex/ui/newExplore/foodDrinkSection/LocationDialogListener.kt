/*
 * Receives the location dialog's choices for the deep dive. Choosing current location hands off to
 * NavigationActivity. Picking a place updates the coordinates and heading, then reloads page one
 * through the API that matches mCarouselValue.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.util.Log
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.SearchedLocation
import com.drarorex.dialog.locationDialog.LocationDialog
import kotlinx.coroutines.launch

class LocationDialogListener(private val clickListener: LocationClickListener, private val locationDialog: LocationDialog) : LocationDialog.OnActionListener {

    /**
     * The casts throw if lifecycleActivity is null or not a NavigationActivity. This path leaves
     * the dialog open.
     */
    override fun onCurrentLocationClick() {
        Log.i("goingHEReForLocation", "1")
        Log.i("goingHEReForLocation", clickListener.dive.lifecycleActivity.toString())
        (clickListener.dive.lifecycleActivity as NavigationActivity).initializeLocationComponents()
        (clickListener.dive.lifecycleActivity as NavigationActivity).showLocationEnableFragment()
    }

    override fun onEverywhereClick() {}

    override fun onPlacesSelect(searchedLocation: SearchedLocation?) {
        locationDialog.dismiss()
        Log.i("gotLOcation", searchedLocation?.locationName.toString())
        // A null place sets both coordinates to 0.0.
        clickListener.dive.mLatitude = searchedLocation?.lat ?: 0.0
        clickListener.dive.mLongitude = searchedLocation?.long ?: 0.0
        searchedLocation?.locationName?.let {
            // The literal text "null", in any case, is skipped, so the previous city and heading
            // stay.
            if (!it.equals("null", true)) {
                clickListener.dive.mCityName = it
                clickListener.dive.setHeadingText(clickListener.dive.mCityName)
            }
        }
        clickListener.dive.mPageNo = 1
        // Carousels 3, 5 and 6 share the best-in-place call, 4 loads the popular list and 7 the
        // saved list. Any other value only shows a toast and fetches nothing.
        when (clickListener.dive.mCarouselValue) {
            3, 5, 6 -> {
                clickListener.dive.uiScope.launch { clickListener.dive.hitBestInPlaceApi() }
            }
            4 -> {
                clickListener.dive.uiScope.launch { clickListener.dive.hitPopularListApi() }
            }
            7 -> {
                clickListener.dive.uiScope.launch { clickListener.dive.hitYourSavedApi() }
            }
            else -> {
                clickListener.dive.showToast("No api")
            }
        }
    }
}

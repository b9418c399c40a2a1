/*
 * Opens a location picker dialog on click and applies the chosen place to the owning fragment.
 * When a place is picked, the dialog closes and the fragment's coordinates, city name and heading
 * are updated. Paging then resets and the best-in-place request reruns on the UI scope. Choosing
 * current location hands off to the hosting NavigationActivity instead.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.SearchedLocation
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.launch

internal class ChangeLocationClickListener(
    private val fragment: FindFoodDrinkFindNowFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val fm = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val newFragment = LocationDialog.newInstance(false)
        // With no host activity the dialog is not shown, yet the callback below is still attached
        // to it.
        if (fm != null) {
            newFragment.show(fm, LocationDialog::class.java.name)
        }

        newFragment.setCallBackListener(object : LocationDialog.OnActionListener {
            // The host activity is cast to NavigationActivity, so any other host type throws
            // ClassCastException here.
            override fun onCurrentLocationClick() {
                (fragment.lifecycleActivity as NavigationActivity).initializeLocationComponents()
                (fragment.lifecycleActivity as NavigationActivity).showLocationEnableFragment()
            }

            override fun onPlacesSelect(searchLocation: SearchedLocation?) {
                newFragment.dismiss()

                Log.i("gotLOcation", "${searchLocation?.locationName}")

                // A null place or null coordinate falls back to 0.0 for that axis.
                fragment.mLatitude = searchLocation?.lat ?: 0.0
                fragment.mLongitude = searchLocation?.long ?: 0.0
                // The heading and city name change only when the name is non-null and is not the
                // text "null" in any letter case; otherwise the old city stays while the
                // coordinates still change.
                if (searchLocation?.locationName != null && !searchLocation?.locationName.equals(
                        "null", true
                    )
                ) {
                    fragment.mCityName = searchLocation?.locationName
                    // requireView throws if the fragment's view no longer exists.
                    fragment.requireView()
                        .findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                        TextUtils.concat(
                            "Places in ",
                            Utils.setSpannableBold(
                                fragment.mCityName ?: "",
                                fragment.context,
                                "#653FEE"
                            )
                        )
                }
                // The page number goes back to 1 before the request, so results start again from
                // the first page.
                fragment.mPageNo = 1
                fragment.uiScope.launch { fragment.hitBestInPlaceApi() }
            }

            override fun onEverywhereClick() {

            }
        })
    }
}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.view.View

/**
 * The current-location button: drops the custom place and the pending "search this area", asks
 * the host for the device location and restarts both lists from their first page.
 */
internal class CurrentLocationClickListener(private val fragment: SaveScreenMapPagerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.hideRedoSearchButton()
        fragment.mNearbyClicked = true
        fragment.mHitFirst = false
        fragment.mCustomLocation = false
        fragment.mIsCurrentLocation = true
        fragment.callFragmentApi()
    }
}

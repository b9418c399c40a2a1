package com.drarorex.ui.baseFragments

import androidx.fragment.app.FragmentActivity

import com.drarorex.ui.NavigationManager

// Looks up city and country for the fragment's stored location.
internal class CityLookupFromFragmentCopy(
    private val activity: FragmentActivity,
    private val fragment: BaseFragment,
) {

    /**
     * Reads the fragment's mLat and mLong when lookup runs, not when this object is built.
     */
    suspend fun lookup() {
        NavigationManager.getCityCountry(
            activity,
            1,
            fragment.mLat,
            fragment.mLong
        )
    }
}

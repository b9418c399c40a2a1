/*
 * Asks NavigationManager to look up city and country from the fragment's mLat and mLong values.
 */
package com.drarorex.ui.editprofile

import androidx.fragment.app.FragmentActivity
import com.drarorex.ui.NavigationManager

internal suspend fun lookupCityCountry(activity: FragmentActivity, fragment: EditProfileFragment) {
    NavigationManager.getCityCountry(activity, 1, fragment.mLat, fragment.mLong)
}

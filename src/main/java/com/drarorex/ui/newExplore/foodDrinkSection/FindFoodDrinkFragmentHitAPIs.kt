package com.drarorex.ui.newExplore.foodDrinkSection

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import unnamed.Preferences

suspend fun CoroutineScope.hitAPIs(fragment: FindFoodDrinkFragment) {
    this.async {
        // Without a stored A/B flag the big carousel is loaded as in version A
        if (Preferences.prefs?.contains("versionA_B") == true) {
            // Any stored value other than "versionA" takes the version B branch, which loads
            // nothing and only logs.
            if (Preferences.prefs?.getString("versionA_B", "") == "versionA") {
                fragment.hitBigCarouselApi()
            } else {
                Log.e("hitApi", "hitAPIs: Version B")
            }
        } else {
            fragment.hitBigCarouselApi()
        }
    }
}

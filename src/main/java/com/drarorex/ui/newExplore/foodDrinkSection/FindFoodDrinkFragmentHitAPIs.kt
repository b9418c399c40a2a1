package com.drarorex.ui.newExplore.foodDrinkSection

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import unnamed.Preferences
import kotlinx.coroutines.launch


suspend fun CoroutineScope.hitAPIs1Block1(fragment: FindFoodDrinkFragment) {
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

// Starts each section's request in its own coroutine so they load in parallel
fun   CoroutineScope.hitAPIs(fragment: FindFoodDrinkFragment) {
    launch(block = {
        hitAPIs1Block1(fragment)
    })


    // Each async result is never awaited; each launch still finishes only after its async child
    // does.
    launch(block = {
        async { fragment.hitBestInPlaceApi() }
    })
    launch(block = {

        async { fragment.hitBarsApi() }
    })
    launch(block = {

        async { fragment.hitRestaurantsApi() }
    })
    launch(block = {

        async { fragment.hitPopularListApi() }
    })
    launch(block = {

        async { fragment.hitYourSavedApi() }
    })


}

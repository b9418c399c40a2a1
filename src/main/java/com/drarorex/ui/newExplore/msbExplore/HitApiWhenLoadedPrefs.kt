/*
 * Decides on the given scope whether to load the big carousel, based on a stored variant
 * preference.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import unnamed.Preferences

fun TestMsbExploreFragment.hitApiWhenLoadedPrefs(scope: CoroutineScope){
    scope.async {
        // Without a stored variant the big carousel is always loaded
        if ( Preferences.prefs?.contains("versionA_B") == true) {
            // A stored variant other than versionA skips the big carousel.
            if (Preferences.prefs?.getString("versionA_B", "") == "versionA") {
                hitApiForBigCarousel()
            }
        } else {
            hitApiForBigCarousel()
        }
    }
}

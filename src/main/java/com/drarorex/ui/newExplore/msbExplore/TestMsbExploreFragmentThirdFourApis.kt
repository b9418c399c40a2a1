/*
 * Launches four more section loads concurrently in the given scope, with each call in a nested
 * async child, so each launch finishes only when its call does.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

private fun TestMsbExploreFragment.thirdFourApis(scope: CoroutineScope) {
    scope.launch { async { getPickedForYouCarousel(false) } }

    scope.launch { async { getFromFriendsApi() } }

    scope.launch { async { getLatestListCarousel(false) } }

    scope.launch { async { getCategoryTopRatersApi() } }
}

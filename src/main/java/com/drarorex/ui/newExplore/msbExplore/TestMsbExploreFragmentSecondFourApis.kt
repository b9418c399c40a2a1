/*
 * Starts four explore-section loaders concurrently, each in its own coroutine launched in the
 * given scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun TestMsbExploreFragment.secondFourApis(scope: CoroutineScope) {
    // The labeled this passes the fragment, because a plain this inside launch is the coroutine
    // scope.
    scope.launch { secondFourApisTrendingNow(this@secondFourApis) }
    scope.launch { secondFourApisNewToStreaming(this@secondFourApis) }
    scope.launch { secondFourApisInspiredBy(this@secondFourApis) }
    scope.launch { secondFourApisAllTimeGreatest(this@secondFourApis) }
}

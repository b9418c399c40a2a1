package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call gets its own coroutine, so all four run concurrently.
 */
private fun TestMsbExploreFragment.secondFourApis(scope: CoroutineScope) {
    scope.launch { secondFourApisFirst() }
    scope.launch { secondFourApisSecond() }
    scope.launch { secondFourApisThird() }
    scope.launch { secondFourApisFourth() }
}

/*
 * Launches the all-time greatest request in the receiver scope and returns without waiting for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.secondFourApisAllTimeGreatest(fragment: TestMsbExploreFragment){
    async { fragment.getAllTimeGreatestApi() }
}

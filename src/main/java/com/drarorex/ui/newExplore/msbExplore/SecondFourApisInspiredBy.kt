/*
 * Launches the inspired-by carousel load in the receiver scope and returns without waiting for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.secondFourApisInspiredBy(fragment: TestMsbExploreFragment){
    async { fragment.getInspiredByCarousel(false) }
}

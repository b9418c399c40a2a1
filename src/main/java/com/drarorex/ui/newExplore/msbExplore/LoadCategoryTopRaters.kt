/*
 * Runs fragment.getCategoryTopRatersApi() in a coroutine on the receiver scope and returns without
 * waiting for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.loadCategoryTopRaters(fragment: TestPodCastFindFragment){
    async {fragment.getCategoryTopRatersApi()}
}

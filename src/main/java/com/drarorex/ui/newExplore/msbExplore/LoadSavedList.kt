/*
 * Runs fragment.getSavedListApi() through async in the receiver scope, and its Deferred is
 * dropped.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.loadSavedList(fragment: TestPodCastFindFragment) {
    async {  fragment.getSavedListApi() }
}

/*
 * Runs fragment.firebaseEventCateoryDataLoaded() asynchronously in the receiver scope, and the
 * discarded Deferred means no caller can await it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

    fun CoroutineScope.loadEventCategoryData(fragment: TestPodCastFindFragment){
        async {fragment.firebaseEventCateoryDataLoaded()}
    }

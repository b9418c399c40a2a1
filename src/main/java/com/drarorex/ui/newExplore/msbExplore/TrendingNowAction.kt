/*
 * Launches getTrendingNowApi on the parent's fragment in a coroutine in the given scope, and
 * returns without waiting.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class TrendingNowAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        scope.async {
            parent.fragment.getTrendingNowApi()
        }
    }
}

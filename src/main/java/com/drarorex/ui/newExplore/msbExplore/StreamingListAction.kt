/*
 * Given a scope, launches a coroutine that runs setUpStreamingList on the parent's fragment.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class StreamingListAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        scope.async {
            parent.fragment.setUpStreamingList()
        }
    }
}

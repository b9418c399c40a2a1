/*
 * Starts a one-second delay and a view-model refresh concurrently in the given scope; run returns
 * without awaiting either.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class HitApiScope(private val fragment: ActorFilmographyDeepDiveFragment) {
    suspend fun run(scope: CoroutineScope) {
        scope.async { HitApiDelayTask().run() }
        scope.async { HitApiModelRefresh(fragment).run() }
    }
}

/*
 * Suspends the caller for one second without blocking its thread.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import kotlinx.coroutines.delay

internal class HitApiDelayTask {
    suspend fun run() { delay(1000) }
}

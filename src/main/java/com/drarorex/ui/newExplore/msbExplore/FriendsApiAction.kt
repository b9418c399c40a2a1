/*
 * Runs the owner fragment's friends request in an async coroutine on the caller's scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class FriendsApiAction(private val owner: HitAPIWhenLoadedBlock) {

    operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.async {
            owner.fragment.getFromFriendsApi()
        }
    }
}

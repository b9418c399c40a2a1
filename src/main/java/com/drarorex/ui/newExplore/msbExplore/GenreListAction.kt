/*
 * Calling this with a scope starts a coroutine that runs getGenreList on the parent's fragment.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class GenreListAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        scope.async {
            parent.fragment.getGenreList()
        }
    }
}

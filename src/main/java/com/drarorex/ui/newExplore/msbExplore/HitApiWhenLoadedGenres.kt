/*
 * Starts loading the genre list on the given scope without waiting for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun TestMsbExploreFragment.hitApiWhenLoadedGenres(
    scope: CoroutineScope
) {
    scope.async {
          getGenreList()
    }
}

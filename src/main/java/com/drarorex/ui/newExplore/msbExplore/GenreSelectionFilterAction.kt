/*
 * Pushes a genre-visibility flag to the fragment's adapter from a coroutine on the fragment's
 * uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.launch

class GenreSelectionFilterAction(private val fragment: TestPodCastFindFragment, private val isNeedToShown: Boolean) {

    operator fun invoke() {
        fragment.uiScope.launch {
            fragment.testPodCastFindAdapter.updateGenreValue(isNeedToShown)
        }
    }
}

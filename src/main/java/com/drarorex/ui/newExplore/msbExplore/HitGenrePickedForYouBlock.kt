/*
 * Reloads the picked-for-you carousel with false, as one of the genre reloads.
 */
package com.drarorex.ui.newExplore.msbExplore

class HitGenrePickedForYouBlock(private val action: HitGenreAction) {

    suspend operator fun invoke() = action.fragment.getPickedForYouCarousel(false)
}

/*
 * Calls getLockedCarouselApi on the outer action's fragment, ignoring any result, without
 * suspending.
 */
package com.drarorex.ui.newExplore.msbExplore

private class HitGenreLockedCarouselBlock(private val outer: HitGenreAction) {

    operator fun invoke() {
        outer.fragment.getLockedCarouselApi()
    }
}

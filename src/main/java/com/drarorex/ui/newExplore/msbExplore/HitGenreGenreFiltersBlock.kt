/*
 * Forwards to the outer action's fragment getGenreFiltersApi and returns that suspending call's
 * result.
 */
package com.drarorex.ui.newExplore.msbExplore

private class HitGenreGenreFiltersBlock(private val outer: HitGenreAction) {

    suspend operator fun invoke() = outer.fragment.getGenreFiltersApi()
}

/*
 * Calls the outer fragment's getRandomListCarousel with false and returns its result.
 */
package com.drarorex.ui.newExplore.msbExplore

private class HitGenreRandomListBlock(private val outer: HitGenreAction) {
    suspend operator fun invoke() = outer.fragment.getRandomListCarousel(false)
}

/*
 * Suspending wrapper that returns whatever getGenreFiltersApi returns for the genre filters.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestMsbExploreFragment.hitGenreFilters() =
    getGenreFiltersApi()

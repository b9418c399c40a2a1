/*
 * Refreshes the MSB fragment's genre filters by fetching them again.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestMsbExploreFragment.refreshGenreFilters() = getGenreFiltersApi()

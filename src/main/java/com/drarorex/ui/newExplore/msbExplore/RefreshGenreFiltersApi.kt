/*
 * Suspending extension on TestPodCastFindFragment that delegates to getGenreFiltersApi, returning
 * its result.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestPodCastFindFragment.refreshGenreFiltersApi() =
    getGenreFiltersApi()

/*
 * With network available, loads more data by view type: 13 fetches the next top-raters page, 7 the
 * inspired-by carousel; other types and offline calls do nothing.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.Utils

import kotlinx.coroutines.launch

internal class LoadMoreItemsLambda(private val fragment: TestMsbExploreFragment) :
    (Int) -> Unit {
    override fun invoke(viewType: Int) {

        if (Utils.isNetworkAvailable(fragment.mContent)) {
            when (viewType) {
                // category top raters list: load the next page
                13 -> {
                    // Incremented before launching so the fetch reads the next page.
                    fragment.mPageNoCategoryTopRaters++
                    fragment.ioScope.launch { fragment.getCategoryTopRatersApi() }
                }

                // inspired-by carousel
                7 -> {
                    fragment.ioScope.launch { fragment.getInspiredByCarousel(false) }
                }
            }
        }

    }
}

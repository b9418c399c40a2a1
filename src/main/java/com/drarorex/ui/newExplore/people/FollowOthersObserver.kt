/*
 * Applies category-rater responses to the fragment. It stores the category, updates the carousel
 * heading, tags each returned item with that category, then merges the items into
 * mArrayListFollowOthersOne before notifying adapter item 5. The shimmer layout is toggled after
 * every delivery, including those with no data.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse

import kotlinx.coroutines.launch

internal class FollowOthersObserver constructor(private val fragment: FindPeopleFragment):
    Observer<PeopleCategoryRatersResponse> {

    override fun onChanged(response: PeopleCategoryRatersResponse?) {
        // A null response or missing category falls back to 0, and the heading is set from it even
        // when no data arrives.
        fragment.mFollowOthersCategory = response?.category ?: 0
        fragment.mFindPeopleAdapter.setCarouselHeading(fragment.mFollowOthersCategory)
        val data = response?.data
        data?.let { list ->
            if (fragment.mPageNoFollowOthersOne == 1) {
                fragment.mArrayListFollowOthersOne?.clear()
            }
            if (list.isNotEmpty()) {
                // Null entries are skipped by the safe call but are still added to the list below.
                for (listCategories in list) {
                    listCategories?.mCategory = fragment.mFollowOthersCategory
                }
            }
            fragment.mArrayListFollowOthersOne?.addAll(list)

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    5,
                    fragment.mArrayListFollowOthersOne
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(5)
            }
        }
        fragment.hideShowShimmerLayout()
    }
}

/*
 * Merges popular featured profiles into mArrayListPopularFeaturedProfiles, clearing it on page 1.
 * It then notifies adapter items 2 and 8 on uiScope and refreshes both carousels. The shimmer
 * layout is toggled after every delivery.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerResponse

import kotlinx.coroutines.launch

internal class PopularFeaturedProfilesObserver constructor(private val fragment: FindPeopleFragment):
    Observer<PeopleTasteMakerResponse> {

    override fun onChanged(response: PeopleTasteMakerResponse?) {
        val data = response?.data
        data?.let {
            if (fragment.mPageNoPopularFeaturedProfiles == 1) {
                fragment.mArrayListPopularFeaturedProfiles?.clear()
            }
            fragment.mArrayListPopularFeaturedProfiles?.addAll(it)

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    2,
                    fragment.mArrayListPopularFeaturedProfiles
                )
                // Item 8 is notified with mArrayListFindFriends, which this observer does not
                // modify, so that row is redrawn from whatever the fragment already holds.
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    8,
                    fragment.mArrayListFindFriends
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(8)
                fragment.mFindPeopleAdapter.refreshItemsCarousels(2)
            }
        }
        fragment.hideShowShimmerLayout()
    }

}

/*
 * Collects popular profiles page by page into mArrayListPopularProfiles and redraws adapter item
 * 6, passing the list as payload and then calling refreshItemsCarousels(6) on uiScope.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesResponse

import kotlinx.coroutines.launch

internal class PopularProfilesObserver constructor(private val fragment: FindPeopleFragment):
    Observer<PeoplePopularProfilesResponse> {

    override fun onChanged(response: PeoplePopularProfilesResponse?) {
        val data = response?.data
        data?.let {
            if (fragment.mPageNoPopularProfiles == 1) {
                fragment.mArrayListPopularProfiles?.clear()
            }
            // If mArrayListPopularProfiles is null the data is dropped, yet the adapter is still
            // notified, with null as the payload.
            fragment.mArrayListPopularProfiles?.addAll(it)

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    6,
                    fragment.mArrayListPopularProfiles
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(6)
            }
        }
    }

}

/*
 * Observes taste-maker responses and merges each page's data into the fragment's shared
 * mArrayListDiscoverTasteMakers, then notifies adapter item 3 and refreshes its carousel from the
 * fragment's uiScope.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerResponse

import kotlinx.coroutines.launch

internal class DiscoverTasteMakersObserver constructor(private val fragment: FindPeopleFragment):
    Observer<PeopleTasteMakerResponse> {
    override fun onChanged(response: PeopleTasteMakerResponse?) {
        val data = response?.data
        // A null response or null data skips the list update entirely, but hideShowShimmerLayout
        // below still runs.
        data?.let {
            // The page number is read when the response is delivered, so page 1 replaces earlier
            // results and any other page appends.
            if (fragment.mPageNoDiscoverTasteMakers == 1) {
                fragment.mArrayListDiscoverTasteMakers?.clear()
            }
            fragment.mArrayListDiscoverTasteMakers?.let { list ->
                list.addAll(it)
            }

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    3,
                    fragment.mArrayListDiscoverTasteMakers
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(3)
            }
        }
        fragment.hideShowShimmerLayout()
    }

}

/*
 * Appends each page of suggestions to mArrayListPeopleYouMightKnow, resetting it on page 1, and
 * pushes the list to adapter item 4 followed by refreshItemsCarousels(4).
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.suggestions.SuggestionResponse

import kotlinx.coroutines.launch

internal class PeopleYouMightKnowObserver constructor(private val fragment: FindPeopleFragment):
    Observer<SuggestionResponse> {

    override fun onChanged(response: SuggestionResponse?) {
        val data = response?.suggestions
        // A null response or null suggestions list is ignored, while an empty list still triggers
        // the adapter notification.
        data?.let {
            if (fragment.mPageNoPeopleYouMightKnow == 1) {
                fragment.mArrayListPeopleYouMightKnow?.clear()
            }
            fragment.mArrayListPeopleYouMightKnow?.addAll(it)

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    4,
                    fragment.mArrayListPeopleYouMightKnow
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(4)
            }
        }
    }

}

/*
 * Merges friend suggestions into mArrayListFriendsOnDraroRex, clearing it first when
 * mPageNoFriendsOnFriendsSpire is 1. It then notifies adapter item 1 with the list as payload and
 * refreshes that carousel on uiScope.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer

import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse

import kotlinx.coroutines.launch

internal class FriendsOnDraroRexObserver constructor(private val fragment: FindPeopleFragment) :
    Observer<FBFriendsSuggestionsResponse> {
    override fun onChanged(response: FBFriendsSuggestionsResponse?) {
        val data = response?.friends
        // This observer never calls hideShowShimmerLayout, so a null friends list leaves the UI
        // untouched.
        data?.let {
            if (fragment.mPageNoFriendsOnFriendsSpire == 1) {
                fragment.mArrayListFriendsOnDraroRex?.clear()
            }
            fragment.mArrayListFriendsOnDraroRex?.addAll(it)

            fragment.uiScope.launch {
                fragment.mFindPeopleAdapter.notifyItemChanged(
                    1,
                    fragment.mArrayListFriendsOnDraroRex
                )
                fragment.mFindPeopleAdapter.refreshItemsCarousels(1)
            }
        }
    }
}

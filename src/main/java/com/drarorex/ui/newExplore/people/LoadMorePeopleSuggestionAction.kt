/*
 * Loads the next page of friend suggestions, but only when the network is available. As a () ->
 * Unit it can be passed as a plain callback.
 */
package com.drarorex.ui.newExplore.people

import com.drarorex.utils.Utils
import kotlinx.coroutines.launch
import com.drarorex.ui.onBoarding.friendsuggestion.getOtherSuggestionFriends

class LoadMorePeopleSuggestionAction(private val fragment: FindPeopleFragment) : () -> Unit {

    override fun invoke() {
        if (Utils.isNetworkAvailable(fragment.mContent)) {
            fragment.lifecycleActivity?.let { Utils.hideKeyboard(it) }

            // The page number advances before the request, so page 1 becomes a request for page 2.
            fragment.mPageNo++

            fragment.sAdapter?.addLoadMore()

            fragment.ioScope.launch {
                fragment.mViewModel?.getOtherSuggestionFriends(fragment.mPageNo)
            }
        }
    }
}

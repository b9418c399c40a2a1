/*
 * Serves as a per-position follow callback. It stores the position in mFollowPosition, which
 * FollowObserver later reads, fills a FollowRequest from the item in mSearchList, logs an
 * analytics event on ioScope and sends the request through the view model.
 */
package com.drarorex.ui.newExplore

import com.drarorex.R
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

/** Builds a follow request for the search result at the given position and sends it. */
class FollowPersonAction(private val fragment: SearchNewExploreFragment) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        // Stored before the request goes out so the response handler removes the matching row.
        fragment.mFollowPosition = position
        val mData = fragment.mSearchList?.get(position)
        val request = FollowRequest()
        // Only SuggestionsItem and DataUserProfile set the ids; any other item leaves the
        // request's fields at their defaults.
        when (mData) {
            is SuggestionsItem -> {
                request.userId = NavigationManager.getUserInfo()?.data?.id
                request.friendId = mData.userId?.id.orEmpty()
            }
            is DataUserProfile -> {
                request.userId = NavigationManager.getUserInfo()?.data?.id
                request.friendId = mData.id.orEmpty()
            }
        }
        // The event is not awaited, so followUser runs without waiting for the log.
        fragment.ioScope.launch {
            MixPanelUtils.addedFriendEvent(
                "Search",
                fragment.resources.getString(R.string.people)
            )
        }
        fragment.mViewModel?.followUser(request)
    }
}

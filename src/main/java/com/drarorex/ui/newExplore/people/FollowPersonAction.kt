/*
 * Turns a tapped row position into a follow request from the signed-in user to that row's person,
 * then hands the request to the fragment's view model.
 */
package com.drarorex.ui.newExplore.people

import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.NavigationManager
import kotlinx.coroutines.launch

internal class FollowPersonAction(private val fragment: FindPeopleFragment) : Function1<Int, Unit?> {
    override fun invoke(position: Int): Unit? {
        fragment.mFollowPosition = position
        val data = fragment.mSearchList?.get(position)
        val followRequest = FollowRequest()
        // Rows of any other type leave both ids in the request unset.
        when (data) {
            is SuggestionsItem -> {
                followRequest.userId = NavigationManager.userInfo?.data?.id
                // A missing friend id is sent as an empty string rather than null.
                followRequest.friendId = data.userId?.id ?: ""
            }
            is DataUserProfile -> {
                followRequest.userId = NavigationManager.userInfo?.data?.id
                followRequest.friendId = data.id ?: ""
            }
        }
        fragment.ioScope.launch {
        }
        // Returns null when the fragment has no view model.
        return fragment.mViewModel?.followUser(followRequest, true)
    }
}

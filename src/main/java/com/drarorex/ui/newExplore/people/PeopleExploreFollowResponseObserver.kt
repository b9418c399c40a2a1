/*
 * Reloads Facebook friend suggestions when a follow result has status 1; other statuses and null
 * responses are ignored.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import kotlinx.coroutines.launch

internal class PeopleExploreFollowResponseObserver(private val fragment: PeopleExploreFragment) : Observer<FollowResponse> {
    override fun onChanged(followResponse: FollowResponse?) {
        fragment.uiScope.launch {
            if (followResponse != null) {
                if (followResponse.status == 1) {
                    fragment.getFacebookFriends()
                }
            }
        }
    }
}

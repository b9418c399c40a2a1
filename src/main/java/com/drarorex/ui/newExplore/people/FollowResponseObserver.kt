/*
 * Reloads friends through getFacebookFriendsApi in the fragment's uiScope whenever the observed
 * FollowResponse has status 1; null responses and other statuses do nothing.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import kotlinx.coroutines.launch

class FollowResponseObserver(private val fragment: FindPeopleFragment) :
    Observer<FollowResponse?> {
    override fun onChanged(response: FollowResponse?) {
        fragment.uiScope.launch {
            if (response?.status == 1 ) {
                fragment.getFacebookFriendsApi()
            }

        }
    }

}

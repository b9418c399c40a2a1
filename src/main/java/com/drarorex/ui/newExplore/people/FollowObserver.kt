/*
 * On a non-null follow response, marks the fragment as having followed a user. It then requests
 * other suggestions and updates the list, in that order.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import kotlinx.coroutines.launch

class FollowObserver(private val fragment: PeopleExploreFragment) : Observer<FollowResponse> {

    override fun onChanged(response: FollowResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                fragment.mIsUserFollowed = true
                fragment.getOtherSuggestions()
                fragment.updateList()
            }
        }
    }
}

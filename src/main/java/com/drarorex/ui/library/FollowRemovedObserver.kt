/*
 * On a non-null unfollow response, posts refresh events with 0 where the follow path uses 1, then
 * updates the fragment's follow button, status and count in that order.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.foreventbus.PeopleCarouselItemRefresh
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FollowRemovedObserver(private val fragment: LibraryFragment) :
    Observer<FollowResponse> {

    override fun onChanged(response: FollowResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
            EventBus.getDefault().post(PeopleCarouselItemRefresh(0))
            EventBus.getDefault().post(FollowerResponse())
            fragment.followButton()
            fragment.mFollowFollowingStatus = 0
            // The count is lowered before setFollowFollowingCount is called, so that call sees the
            // new value.
            fragment.mFollowerCount -= 1
            fragment.setFollowFollowingCount()
        }
    }
}
}

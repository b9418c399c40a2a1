/*
 * On each follow response, posts an empty follower response on the default EventBus and updates
 * the fragment's follow button, follow status and follower count.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class FollowObserver(private val fragment: LibraryFragment) : Observer<FollowResponse> {
    override fun onChanged(followResponse: FollowResponse?) {
        fragment.uiScope.launch {
            //Follow Response
            EventBus.getDefault().post(FollowerResponse())
            fragment.followButton()
            fragment.mFollowFollowingStatus = 0
            // Lowers the count by one for each response received.
            fragment.mFollowerCount = fragment.mFollowerCount - 1
            fragment.setFollowFollowingCount()
        }
    }
}

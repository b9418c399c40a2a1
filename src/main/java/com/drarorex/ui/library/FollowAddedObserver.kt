/*
 * On a non-null follow response, posts refresh events over EventBus and then reloads the profile
 * through the fragment's ioScope. A null response still launches the coroutine but does nothing.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.foreventbus.PeopleCarouselItemRefresh
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FollowAddedObserver(private val fragment: LibraryFragment) :
    Observer<FollowResponse> {

    override fun onChanged(response: FollowResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
            EventBus.getDefault().post(PeopleCarouselItemRefresh(1))
            EventBus.getDefault().post(FollowerResponse())
            // The == true comparison treats missing arguments or a missing key as false.
            if (fragment.arguments?.getBoolean("FROM_EXPLORE_CARD") == true) {
                EventBus.getDefault().post("Remove")
            }
            // The EventBus posts above are all issued before this launch is called.
            fragment.ioScope.launch {
                fragment.hitApiGetProfile(
                    false,
                    true
                )
            }
        }
    }
}
}

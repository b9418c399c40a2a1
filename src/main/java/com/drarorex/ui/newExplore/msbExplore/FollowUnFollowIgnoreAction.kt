/*
 * Handles a follow tap on a top-rater item: when the choice is FOLLOW and the network is up, it
 * starts a tracking coroutine on the fragment's IO scope and asks the fragment's view model to
 * follow the item's id.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class FollowUnFollowIgnoreAction(val fragment: TestPodCastFindFragment) :
    (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit {

    override fun invoke(data: TopRatersCategoryData?, followOrIgnore: FOLLOWORIGNORE) {

        val request = FollowRequest()
        request.friendId = data?.id

        // Any other choice does nothing here.
        if (followOrIgnore == FOLLOWORIGNORE.FOLLOW) {

            if (Utils.isNetworkAvailable(fragment.mContent)) {

                fragment.ioScope.launch {

                    FollowUnFollowIgnoreTrackAction(this@FollowUnFollowIgnoreAction).invoke()
                }

                fragment.mViewModel?.followUser(request, true)

            }
        }
    }
}

/*
 * Reacts to a follow or ignore choice on an item: only FOLLOW with network available does
 * anything, logging an added-friend event on the IO scope and asking the view model to follow.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

import kotlinx.coroutines.launch

internal class FollowUnFollowIgnoreLambda(private val fragment: TestMsbExploreFragment) :
    (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit {
    override fun invoke(data: TopRatersCategoryData?, followOrIgnore: FOLLOWORIGNORE) {
        val request = FollowRequest()
        // A null item leaves friendId null, and the request is still sent.
        request.friendId = data?.id

        if (followOrIgnore == FOLLOWORIGNORE.FOLLOW) {
            if (Utils.isNetworkAvailable(fragment.mContent)) {
                fragment.ioScope.launch {
                    // A null mCategory is treated as 0 here.
                    val category = Utils.getEventCategoryName(fragment.mCategory ?: 0);

                    MixPanelUtils.addedFriendEvent("Find section", category);
                }

                fragment.mViewModel?.followUser(request, true)
            }
        }
    }
}

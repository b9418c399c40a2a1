/*
 * Logs an added-friend analytics event for the Find section, naming the fragment's current
 * category, with a null category treated as 0.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

class FollowUnFollowIgnoreTrackAction(private val action: FollowUnFollowIgnoreAction) {

    suspend operator fun invoke() {

        val mCategory = action.fragment.mCategory ?: 0

        MixPanelUtils.addedFriendEvent("Find section", Utils.getEventCategoryName(mCategory))
    }
}

/*
 * Records an added-friend MixPanel event for the Find section inside a coroutine on the fragment's
 * uiScope.
 */
package com.drarorex.ui.newExplore.people

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

fun FindPeopleFragment.trackFollowUserEvent() {
    uiScope.launch {
        MixPanelUtils.addedFriendEvent(
            "Find section",
            Utils.getEventCategoryName(
                7
            )
        )
    }
}

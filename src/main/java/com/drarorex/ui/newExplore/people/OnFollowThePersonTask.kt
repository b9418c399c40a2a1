/*
 * Logs an added-friend analytics event tagged "Search", with the localized people string as key
 * type.
 */
package com.drarorex.ui.newExplore.people

import com.drarorex.R
import com.drarorex.utils.MixPanelUtils

class OnFollowThePersonTask(private val fragment: FindPeopleFragment) {

    suspend fun run() {
        val keyType = fragment.resources.getString(R.string.people)
        MixPanelUtils.addedFriendEvent("Search", keyType)
    }
}

/*
 * Reports a visit to the Friend section as a MixPanel event.
 */
package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils

class FriendSectionVisit {

    suspend fun run() {
        MixPanelUtils.sectionVisitEvent("Friend section visit")
    }
}

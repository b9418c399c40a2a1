/*
 * Reports a visit to the For You section as a MixPanel event.
 */
package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils

class ForYouSectionVisit {

    suspend fun run() {
        MixPanelUtils.sectionVisitEvent("For you section visit")
    }
}

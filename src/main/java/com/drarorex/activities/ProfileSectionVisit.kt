/*
 * Reports a visit to the Profile section as a MixPanel event.
 */
package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils

class ProfileSectionVisit {

    suspend fun run() {
        MixPanelUtils.sectionVisitEvent("Profile section visit")
    }
}

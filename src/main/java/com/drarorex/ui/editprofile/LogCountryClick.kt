/*
 * Records the "OB_Country Click" event through MixPanelUtils as a suspending call.
 */
package com.drarorex.ui.editprofile

import com.drarorex.utils.MixPanelUtils

internal suspend fun logCountryClick() {
    MixPanelUtils.socialGrowthOnBoarding("OB_Country Click")
}

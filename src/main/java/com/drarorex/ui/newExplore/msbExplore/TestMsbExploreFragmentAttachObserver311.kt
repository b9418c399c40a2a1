package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.MixPanelUtils

/**
 * Passes the four status values straight to MixPanelUtils in the same order.
 */
suspend fun sendUserStatusToMixPanel(isTasteMaker: Boolean, isDraroRexHero: Boolean, isInfluencerPlus: Boolean, influencerRegion: String) {
    MixPanelUtils.setUserStatusPropertiesForMixPanel(
            isTasteMaker, // Determines if the user is a taste maker
            isDraroRexHero,
            isInfluencerPlus,
            influencerRegion
    )
}

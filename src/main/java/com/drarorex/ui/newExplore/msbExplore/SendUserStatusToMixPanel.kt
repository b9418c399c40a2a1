/*
 * Passes three user status flags and an influencer region straight to MixPanelUtils as user
 * properties. The private overload reads the flags out of BooleanRef holders, and the public one
 * takes plain booleans in the same order.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.MixPanelUtils
import kotlin.jvm.internal.Ref

private suspend fun sendUserStatusToMixPanel(
    isTasteMaker: Ref.BooleanRef,
    isDraroRexHero: Ref.BooleanRef,
    isInfluencerPlus: Ref.BooleanRef,
    influencerRegion: String
) {
    // Each holder's element is read at call time.
    MixPanelUtils.setUserStatusPropertiesForMixPanel(
        isTasteMaker.element,
        isDraroRexHero.element, isInfluencerPlus.element, influencerRegion
    )
}

suspend fun sendUserStatusToMixPanel(isTasteMaker: Boolean, isDraroRexHero: Boolean, isInfluencerPlus: Boolean, influencerRegion: String) {
    MixPanelUtils.setUserStatusPropertiesForMixPanel(
            isTasteMaker, // Determines if the user is a taste maker
            isDraroRexHero,
            isInfluencerPlus,
            influencerRegion
    )
}

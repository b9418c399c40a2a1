package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope

// Suspend block launched when the "My streaming" item gets selected
internal fun OnStreamItemClickSelected(
    action: StreamItemClickAction,
    displayName: String
): suspend CoroutineScope.() -> Unit = {

    val fragment = action.fragment

    val carouselName = Utils.getEventCarouselName(
        fragment.comingValue ?: 0
    )

    MixPanelUtils.eventFilterClick(
        "Find",
        fragment.mCategory,
        displayName,
        carouselName,
        displayName
    )
}

package com.drarorex.ui.collection

import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the picked "My streaming" entry as a streaming filter click on the profile list.
 */
internal class StreamNameUpdate(private val action: OnStreamItemClickAction, private val streamName: String) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MixPanelUtils.eventFilterClick("profile", action.fragment.mCategoryType, "streaming", "N/A", streamName)
    }
}

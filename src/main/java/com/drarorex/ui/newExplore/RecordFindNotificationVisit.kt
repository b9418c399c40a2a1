/*
 * Reports a "Find" notification visit through MixPanelUtils; callable only from a coroutine.
 */
package com.drarorex.ui.newExplore

import com.drarorex.utils.MixPanelUtils

internal suspend fun recordFindNotificationVisit() = MixPanelUtils.setNotificationVisitEvent("Find")

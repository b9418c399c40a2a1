package com.drarorex.dialog

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

/**
 * Send Like Analytics when user like from postDetail
 */
internal suspend fun sendPostDetailLikeAnalytics() =
    MixPanelUtils.sendLikeAnalytics(Utils.categoryNameInDetailScreen, "postdetail")

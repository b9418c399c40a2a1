/*
 * Sends the same bundle to two analytics events, one after the other.
 */
package com.drarorex.ui.search

import android.os.Bundle
import com.drarorex.utils.Utils

internal suspend fun logRecommendationAnalytics(firebaseBundle: Bundle) {
    Utils.logFireBaseEvents("searchrecco",firebaseBundle)
    Utils.logFireBaseEvents("Searches Completed",firebaseBundle)

}

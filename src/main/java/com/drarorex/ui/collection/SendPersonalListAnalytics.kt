/*
 * Passes the given bundle to Utils.logFireBaseEvents under the event name lists_visit.
 */
package com.drarorex.ui.collection

import android.os.Bundle
import com.drarorex.utils.Utils

internal suspend fun MSBCollectionPagerFragment.sendPersonalListAnalytics(bundle: Bundle) {
    Utils.logFireBaseEvents("lists_visit",bundle)

}

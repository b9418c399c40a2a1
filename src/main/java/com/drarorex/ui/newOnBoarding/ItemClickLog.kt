/*
 * Suspending call that sends one onboarding analytics event for an item click.
 */
package com.drarorex.ui.newOnBoarding

import com.drarorex.utils.Utils

class ItemClickLog {
  suspend fun run() {
    Utils.sendAnalyticsData(
        "accesspoint",
        "onBoarding",
        "OB_item_click"
    )
  }

}

/*
 * Suspending call that sends one onboarding analytics event marking ratings completed.
 */
package com.drarorex.ui.newOnBoarding

import com.drarorex.utils.Utils

class RatingCompletedLog {
  suspend fun run() {
    Utils.sendAnalyticsData(
        "accesspoint",
        "onBoarding",
        "OB_rating_Completed"
    )
  }

}

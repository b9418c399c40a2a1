/*
 * Asks the hosting DashboardActivity to show its location-enable fragment.
 */
package com.drarorex.ui.newExplore

import com.drarorex.activities.DashboardActivity

internal fun FindMainPagerFragment.showLocationEnableFromPager() {
    (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
}

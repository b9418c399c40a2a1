/*
 * Runs the activity's dashboardInitBlock, with the activity as receiver, in a coroutine on its
 * lifecycleScope.
 */
package com.drarorex.activities

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DashboardInitLauncher(private val activity: DashboardActivity) {

    fun run() {
        activity.lifecycleScope.launch {
            with(activity) { dashboardInitBlock() }
        }
    }
}

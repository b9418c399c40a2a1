/*
 * Invoked as a plain function, it schedules a delayed simulated click on the explore tab layout.
 * The click runs on the main thread inside the dashboard's lifecycle scope.
 */
package com.drarorex.activities

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FindClickThroughNotificationHandler(
    private val activity: DashboardActivity
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Give the dashboard time to settle before switching tabs
            delay(500)
            // performClick fires the layout's own click listener.
            activity.findViewById<LinearLayout>(R.id.layout_explore).performClick()
        }
    }
}

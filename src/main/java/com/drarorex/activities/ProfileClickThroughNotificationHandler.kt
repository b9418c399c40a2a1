/*
 * Follows the explore handler's pattern for the profile tab: when invoked, it waits 500 ms on the
 * main thread, then clicks layout_profile.
 */
package com.drarorex.activities

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ProfileClickThroughNotificationHandler(
    private val activity: DashboardActivity
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // If the activity is destroyed during this delay, lifecycleScope cancels the coroutine
            // and no click happens.
            delay(500)
            activity.findViewById<LinearLayout>(R.id.layout_profile).performClick()
        }
    }
}

/*
 * Simulates a tap on the explore layout: a lifecycle-scoped main-thread coroutine waits 500 ms,
 * then calls performClick on it.
 */
package com.drarorex.activities

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun DashboardActivity.findClickThroughAction() {

    lifecycleScope.launch(Dispatchers.Main) {
        delay(500)
        findViewById<LinearLayout>(R.id.layout_explore).performClick()
    }
}

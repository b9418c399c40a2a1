/*
 * Logs a report_item Firebase event with an empty parameter Bundle.
 */
package com.drarorex.dialog

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Log Report Item Event
 */
internal suspend fun logReportItemEvents() {
    val bundle = Bundle()
    Utils.logFireBaseEvents("report_item", bundle)
}

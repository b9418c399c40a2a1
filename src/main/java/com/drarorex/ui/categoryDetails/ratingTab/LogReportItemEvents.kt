/*
 * Passes a "report_item" event with an empty bundle to Utils.logFireBaseEvents.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import android.os.Bundle

import com.drarorex.utils.Utils

internal suspend fun logReportItemEvents(){
    val bundle = Bundle()
    Utils.logFireBaseEvents("report_item",bundle)
}

/*
 * Passes the bundle to Utils.logFireBaseEvents under event name list_filter.
 */
package com.drarorex.dialog.selectLanguage

import android.os.Bundle

import com.drarorex.utils.Utils

private suspend fun sendFilterAnalytics(bundle: Bundle) {
    Utils.logFireBaseEvents("list_filter", bundle)
}

package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends share_item, passing the bundle through.
 */
internal suspend fun logShareItem(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}

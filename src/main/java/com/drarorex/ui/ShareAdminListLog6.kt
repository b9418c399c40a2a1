package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Renaming the event here would separate these calls from other "share_list" events.
 */
suspend fun ShareAdminListLog6(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}

package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Forwards a possibly null bundle; the event name is always "share_list".
 */
suspend fun ShareAdminListLog5(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}

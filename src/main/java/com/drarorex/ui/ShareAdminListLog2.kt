package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Shares the "share_list" event name with ShareAdminListLog1 through ShareAdminListLog7.
 */
suspend fun ShareAdminListLog2(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}

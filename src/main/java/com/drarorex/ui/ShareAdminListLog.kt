/*
 * Passes the event name share_list and the caller's bundle, possibly null, to
 * Utils.logFireBaseEvents.
 */
package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Being suspend, it can only be called from a coroutine.
 */
suspend fun ShareAdminListLog(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}

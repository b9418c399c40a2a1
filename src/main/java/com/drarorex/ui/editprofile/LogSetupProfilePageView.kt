/*
 * Logs the setup profile page view event with the caller's Firebase bundle.
 */
package com.drarorex.ui.editprofile

import android.os.Bundle
import com.drarorex.utils.Utils

internal suspend fun logSetupProfilePageView(fireBaseBundle: Bundle) {
    Utils.logFireBaseEvents("setupprofile_pageview", fireBaseBundle)
}

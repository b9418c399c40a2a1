/*
 * Logs an addfriend_click analytics event, passing the caller's bundle through unchanged.
 */
package com.drarorex.ui.newExplore.people

import android.os.Bundle
import com.drarorex.utils.Utils

suspend fun PeopleExploreFragment.logAddFriendClick(parameters: Bundle) {
    Utils.logFireBaseEvents("addfriend_click", parameters)
}

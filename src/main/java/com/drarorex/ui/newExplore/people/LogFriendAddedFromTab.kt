/*
 * Logs an addfriend_click event whose only parameter is the given location, stored under
 * addfriend_location.
 */
package com.drarorex.ui.newExplore.people

import android.os.Bundle
import com.drarorex.utils.Utils

suspend fun PeopleExploreFragment.logFriendAddedFromTab(addFriendLoc: String) {
    val bundle = Bundle()
    bundle.putString("addfriend_location", addFriendLoc)
    Utils.logFireBaseEvents("addfriend_click", bundle)
}

/*
 * Logs a category_loads event whose mediatype parameter is the event category name derived from
 * the PEOPLE category's integer code.
 */
package com.drarorex.ui.newExplore.people

import android.os.Bundle
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

suspend fun PeopleExploreFragment.logCategoryLoad() {
    val bundle = Bundle()
    bundle.putString(
        "mediatype",
        Utils.getEventCategoryName(Utils.getCategoryInteger(Category.PEOPLE))
    )
    Utils.logFireBaseEvents("category_loads", bundle)
}

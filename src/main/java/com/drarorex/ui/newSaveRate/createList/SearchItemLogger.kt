/*
 * Logs an "Item Added to List" Firebase event whose bundle carries the media type name for the
 * fragment's category (0 when null), the item title or an empty string, and the access point.
 */
package com.drarorex.ui.newSaveRate.createList

import android.os.Bundle
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.utils.Utils

internal class SearchItemLogger(
    private val fragment: AddItemWithSearchFragment,
    private val item: SearchDataItem,
) {
    suspend fun logAdded() {
        val data = Bundle()
        data.putString("mediatype", Utils.getEventCategoryName(fragment.mCategory ?: 0))
        data.putString("Item name", item.title ?: "")
        data.putString("accesspoint", "List building")
        Utils.logFireBaseEvents("Item Added to List", data)
    }
}

/*
 * Groups offline event data: an optional swipe count and category text, plus searched and rated
 * item lists that start empty.
 */
package com.drarorex.data

data class OfflineMixPanelEventLogging(
    var carousalSwipeCount: Int? = null,
    var categoryArray: String? = null,
    var searchItemList: ArrayList<SearchedItem> = ArrayList<SearchedItem>(),
    var ratedItemList: ArrayList<RatedItem> = ArrayList<RatedItem>()
)

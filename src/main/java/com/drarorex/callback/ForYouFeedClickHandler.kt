/*
 * Feed click hooks split into card callbacks and list callbacks, each with cross, save, details
 * and read-more events keyed by a nullable position. Card events also cover rating, follow,
 * profile visits, person recommendations and unlocking a category.
 */
package com.drarorex.callback

import com.drarorex.data.forYouFeed.ForYouFeedDataItem

interface ForYouFeedClickHandler {
    //Card section
    fun onItemCrossClick(itemID: String?, position: Int?)
    fun onItemRateClick(dataItem: ForYouFeedDataItem?, position: Int?)
    /**
     * The bookmark state arrives as an Int, not a Boolean, together with an Int type, in the same
     * shape as onListSaveClick.
     */
    fun onItemSaveClick(
        referenceId: String?,
        isBookMarked: Int,
        position: Int?,
        type: Int
    )

    fun onItemCardClickForDetails(
        dataItem: ForYouFeedDataItem?,
        position: Int?
    )

    /**
     * isFromAllType is non-null, while category and position may be null.
     */
    fun onUnlockCategoryClick(category: Int?,isFromAllType:Boolean,position: Int?)

    fun onFollowUnFollowClick(dataItem: ForYouFeedDataItem?, position: Int?)
    fun onProfileVisitClick(dataItem: ForYouFeedDataItem?, position: Int?)
    fun onPersonRecommendationVisit(dataItem: ForYouFeedDataItem?, position: Int?)


    //List section
    fun onListCrossClick(itemID: String?, position: Int?)
    fun onListSaveClick(
        referenceId: String?,
        isBookMarked: Int,
        position: Int?,
        type: Int
    )

    fun onListCardClickForDetails(
        dataItem: ForYouFeedDataItem?,
        position: Int?
    )

    fun onItemReadMoreClick(dataItem: ForYouFeedDataItem?, position: Int?)
    fun onListReadMoreClick(dataItem: ForYouFeedDataItem?, position: Int?)
}

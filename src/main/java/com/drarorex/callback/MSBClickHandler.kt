/*
 * Click and loading hooks for a browse screen. Position-based events pair an index with
 * mComingValue. Follow actions instead pass the rater data and a FOLLOWORIGNORE choice, with no
 * position.
 */
package com.drarorex.callback

import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.FOLLOWORIGNORE

interface MSBClickHandler {
    fun onLockClick(mComingValue: Int)
    fun onInviteFriendsClick()
    fun onItemClick(mPos: Int, mComingValue: Int)
    fun onSeeAllClick(mComingValue: Int)
    fun onCrossClick(mPos: Int, mComingValue: Int)
    fun onFollowUnFollowClick(
        mTopRatersData: TopRatersCategoryData?,
        mFollowType: FOLLOWORIGNORE
    )

    fun onPersonalizeButtonClick()
    fun loadMoreData(mComingValue: Int)
    fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem?, mPos: Int?)
    fun onStreamingItemClick(mItem: Any?, mPos: Int?)
    fun onTopCarouselClick(
        mPos: Int?,
        mType: Int?,
        isClickedOnName: Boolean?
    )

    /**
     * Unlike loadMoreData, this loading hook takes no arguments and so carries no mComingValue.
     */
    fun hitApiForBigCarouselOnScroll()
}

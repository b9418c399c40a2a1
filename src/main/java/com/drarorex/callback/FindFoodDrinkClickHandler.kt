/*
 * Click hooks for a find-food-and-drink screen. List items and cross buttons are identified by
 * position plus carousel value, and see-all by carousel value alone. Genres are identified by
 * their data item, and top-carousel clicks also report whether the name was tapped.
 */
package com.drarorex.callback

import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem

interface FindFoodDrinkClickHandler {
    fun onInviteFriendsClick()
    fun onItemClick(mPos: Int, mCarouselValue: Int)
    fun onCrossClick(mPos: Int, mCarouselValue: Int)
    fun onSeeAllClick(mCarouselValue: Int)
    fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem, mPos: Int?)
    fun onTopCarouselClick(
        mPos: Int?,
        mItemType: Int?,
        isClickedOnName: Boolean?
    )
    fun onNoDataOnLocationClick()
    fun onExploreNearbyClick()
}

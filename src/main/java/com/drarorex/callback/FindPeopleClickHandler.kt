/*
 * Click hooks for a find-people screen. Profile and big-carousel items arrive as Any?, so
 * implementers must check the type before use. Most other events carry a nullable position and
 * carousel value.
 */
package com.drarorex.callback

interface FindPeopleClickHandler {
    fun onFBButtonClick()

    fun onProfileItemClick(
        dataItem: Any?,
        position: Int?,
        carouselValue: Int?
    )

    fun onPermissionAsked()

    fun onCrossClick(
        position: Int?,
        carouselValue: Int?
    )

    fun onFollowUnfollowClick(
        position: Int?,
        carouselValue: Int?
    )

    fun onLoadMore(mCarouselValue: Int)
    fun onBigCarouselInviteFriendsClick()
    fun onBigCarouselClick(dataItem: Any?, position: Int?)
}

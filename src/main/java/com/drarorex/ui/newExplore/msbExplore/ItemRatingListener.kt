/*
 * Routes rating and bookmark updates for one explore item back into MSBDeepDiveFragment. Each
 * instance is bound to the item's data and its adapter position pos. The callbacks change that
 * item's fields, then either redraw its row or remove it and call refreshExploreApi with a code
 * chosen from the item's type and the fragment's comingValue. RecommendData rows go to
 * mFromFriendsRecommendAdapter, and every other type goes to mFromFriendsAdapter. A null pos skips
 * every adapter call, but refreshExploreApi still runs, with a null position.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData

/**
 * A data value whose type matches no branch is ignored by both callbacks.
 */
class ItemRatingListener(
    private val fragment: MSBDeepDiveFragment,
    private val data: Any?,
    private val pos: Int?
) : BookMarkRatingUpdateListener {

    /**
     * With notRatedSelection true, the rated row is removed and refreshExploreApi is called with
     * the type's code: 10 for FromFriendsData, 3 for TrendingNowData, 18 for
     * PickedForYouTrendingDataItem and 19 for NewSeasonsDataItem. With it false, the row is only
     * redrawn through notifyItemChanged.
     */
    override fun ratingUpdated(updatedRating: Int?) {
        when (data) {
            is FromFriendsData -> {
                data.isRated = true
                data.userRating = updatedRating
                if (fragment.notRatedSelection) {
                    pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                    fragment.refreshExploreApi(10, fragment.mCategory, pos)
                } else {
                    pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                }
            }
            is TrendingNowData -> {
                data.isRated = true
                data.userRating = updatedRating
                if (fragment.notRatedSelection) {
                    pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                    fragment.refreshExploreApi(3, fragment.mCategory, pos)
                } else {
                    pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                }
            }
            is FindNowDataItem -> {
                data.isRated = true
                data.userRating = updatedRating
                // FindNowDataItem rows are removed whatever notRatedSelection holds, but
                // refreshExploreApi runs only when comingValue is 14 or 5, so any other value
                // removes the row without a refresh.
                pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                when (fragment.comingValue) {
                    14 -> {
                        fragment.refreshExploreApi(14, fragment.mCategory, pos)
                    }
                    5 -> {
                        fragment.refreshExploreApi(5, fragment.mCategory, pos)
                    }
                }
            }
            is RecommendData -> {
                // Unlike the other types, RecommendData gets no userRating; its row is always
                // removed, and a refresh follows only for a comingValue of 6 or 11.
                data.isRated = true
                pos?.let { fragment.mFromFriendsRecommendAdapter?.removeItemAt(it) }
                when (fragment.comingValue) {
                    6 -> fragment.refreshExploreApi(6, fragment.mCategory, pos)
                    11 -> fragment.refreshExploreApi(11, fragment.mCategory, pos)
                }
            }
            is ReviewDataItem -> {
                data.isRated = true
                data.userRating = updatedRating
                // A comingValue of 15 always removes the row and refreshes, 8 follows
                // notRatedSelection as the types above do, and any other value leaves only the
                // updated fields.
                when (fragment.comingValue) {
                    15 -> {
                        pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                        fragment.refreshExploreApi(15, fragment.mCategory, pos)
                    }
                    8 -> {
                        if (fragment.notRatedSelection) {
                            pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                            fragment.refreshExploreApi(8, fragment.mCategory, pos)
                        } else {
                            pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                        }
                    }
                }
            }
            is PickedForYouTrendingDataItem -> {
                data.isRated = true
                data.userRating = updatedRating
                if (fragment.notRatedSelection) {
                    pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                    fragment.refreshExploreApi(18, fragment.mCategory, pos)
                } else {
                    pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                }
            }
            is NewSeasonsDataItem -> {
                data.isRated = true
                data.userRating = updatedRating
                if (fragment.notRatedSelection) {
                    pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                    fragment.refreshExploreApi(19, fragment.mCategory, pos)
                } else {
                    pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                }
            }
        }
    }

    /**
     * Bookmark changes remove a row only for ReviewDataItem under a comingValue of 15; every other
     * branch stores the flag and redraws the row.
     */
    override fun bookMarkUpdated(isBookMark: Boolean) {
        when (data) {
            is FromFriendsData -> {
                data.isBookmarked = isBookMark
                pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
            }
            is TrendingNowData -> {
                data.isBookmarked = isBookMark
                pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
            }
            is FindNowDataItem -> {
                data.isBookmarked = isBookMark
                pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
            }
            is RecommendData -> {
                data.isBookmarked = isBookMark
                pos?.let { fragment.mFromFriendsRecommendAdapter?.notifyItemChanged(it) }
            }
            is PickedForYouTrendingDataItem -> {
                data.isBookmarked = isBookMark
                pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
            }
            is NewSeasonsDataItem -> {
                // NewSeasonsDataItem keeps its bookmark as an Int, so true becomes 1 and false
                // becomes 0.
                data.isBookmarked = if (isBookMark) 1 else 0
                pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
            }
            is ReviewDataItem -> {
                when (fragment.comingValue) {
                    15 -> {
                        // Removing a bookmark drops the row through removeItemAt and then
                        // notifyItemRemoved, while adding one redraws the row; both branches then
                        // call refreshExploreApi with 15.
                        if (!isBookMark) {
                            data.bookMarkStatus = isBookMark
                            pos?.let { fragment.mFromFriendsAdapter?.removeItemAt(it) }
                            pos?.let { fragment.mFromFriendsAdapter?.notifyItemRemoved(it) }
                            fragment.refreshExploreApi(15, fragment.mCategory, pos)
                        } else {
                            data.bookMarkStatus = isBookMark
                            pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                            fragment.refreshExploreApi(15, fragment.mCategory, pos)
                        }
                    }
                    // A comingValue of 8 only stores the flag and redraws the row, and any other
                    // value leaves the ReviewDataItem unchanged.
                    8 -> {
                        data.bookMarkStatus = isBookMark
                        pos?.let { fragment.mFromFriendsAdapter?.notifyItemChanged(it) }
                    }
                }
            }
        }
    }
}

/*
 * Clears the rating of one list item after its rating is deleted on the details page, then redraws
 * that row. MSBDeepDiveOnItemClicked creates one instance per click, passing the clicked item and
 * its position. The class reaches the fragment's adapters through that handler's fragment
 * property. The item's runtime type picks the branch: every listed type gets isRated set to false,
 * and all of them except RecommendData also get userRating set to 0.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData

/**
 * `data` and `pos` are fixed when the object is built, so the callback always acts on the item
 * that was clicked when the details page opened.
 */
internal class MSBDeepDiveRatingDeleted(
    private val msbDeepDiveOnItemClicked: MSBDeepDiveOnItemClicked,
    private val data: Any?,
    private val pos: Int?,
) :
    RatingDeleteUpdateFromDetailsPage {
    override fun onRatingDeletedOnDetailsPage() {
        // A null item, or one of any type not listed, matches no branch and nothing changes.
        when (data) {
            is FromFriendsData -> {
                data.isRated = false
                data.userRating = 0
                // A null pos or a null adapter skips only the redraw. The item is still changed in
                // memory, so the row shows the cleared rating the next time it is bound.
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is TrendingNowData -> {
                data.isRated = false
                data.userRating = 0
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is FindNowDataItem -> {
                data.isRated = false
                data.userRating = 0
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is RecommendData -> {
                // For this type only isRated is cleared, and the row is redrawn through
                // mFromFriendsRecommendAdapter instead of mFromFriendsAdapter.
                data.isRated = false
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsRecommendAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is ReviewDataItem -> {
                data.isRated = false
                data.userRating = 0
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is NewSeasonsDataItem -> {
                data.isRated = false
                data.userRating = 0
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
            is PickedForYouTrendingDataItem -> {
                data.isRated = false
                data.userRating = 0
                pos?.let {
                    msbDeepDiveOnItemClicked.fragment.mFromFriendsAdapter?.notifyItemChanged(
                        it
                    )
                }
            }
        }
    }
}

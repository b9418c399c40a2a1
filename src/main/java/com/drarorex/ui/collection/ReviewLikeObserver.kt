/*
 * Reacts to a successful like response by marking the row at fragment.mLikeCurrentPos as liked in
 * the fragment's review list, rebinding only that adapter row, and then sending like analytics.
 * The fragment must set mLikeCurrentPos before the response arrives, because the observer reads it
 * along with mListType, mReviewList and mAdapterItemList. The list update runs in uiScope, and the
 * analytics call is moved to ioScope.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class ReviewLikeObserver(val fragment: FoodDrinkFromProfileFragment) : Observer<LikeDislikeResponse> {
    override fun onChanged(likeDislikeResponse: LikeDislikeResponse?) {

        fragment.uiScope.launch {
            // A null response changes nothing.
            likeDislikeResponse?.let {
                // Only bookmark and recommendation lists are updated; any other list type ignores
                // the response.
                when (fragment.mListType) {
                    ListType.LISTBOOKMARK -> {
                        fragment.mReviewList?.let {
                            // The position must be a valid index whose element is a
                            // ReviewDataItem, or get or the cast throws.
                            val reviewDataItem =
                                    fragment.mReviewList?.get(fragment.mLikeCurrentPos) as ReviewDataItem
                            reviewDataItem.isLiked = 1
                            // A missing count is taken as 0, so it becomes 1.
                            reviewDataItem.likeCount = (reviewDataItem.likeCount ?: 0) + 1
                            fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)

                            fragment.ioScope.launch {
                                // A null type is passed to getCategory as 0.
                                val category = Utils.getCategory(reviewDataItem.type ?: 0).name;
                                MixPanelUtils.sendLikeAnalytics(category, "library")
                            }
                        }
                    }
                    ListType.LISTRECOMMENDATION -> {
                        fragment.mReviewList?.let {
                            val reviewDataItem =
                                    fragment.mReviewList?.get(fragment.mLikeCurrentPos) as ReviewDataItem
                            reviewDataItem.isLiked = 1
                            reviewDataItem.likeCount = (reviewDataItem.likeCount ?: 0) + 1
                            fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)

                            fragment.ioScope.launch {
                                val category = Utils.getCategory(reviewDataItem.type ?: 0).name;
                                MixPanelUtils.sendLikeAnalytics(category, "library")
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

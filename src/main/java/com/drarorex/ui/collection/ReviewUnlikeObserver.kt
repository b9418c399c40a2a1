/*
 * Reverses a like when an unlike response arrives. It clears isLiked and lowers the count of the
 * row at mLikeCurrentPos inside uiScope, and it sends no analytics.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.utils.ListType
import kotlinx.coroutines.launch

/**
 * Undoes a like on the row at fragment.mLikeCurrentPos, in recommendation and bookmark lists.
 */
class ReviewUnlikeObserver(val fragment: FoodDrinkFromProfileFragment) : Observer<LikeDislikeResponse> {
    override fun onChanged(unLikeDislikeResponse: LikeDislikeResponse?) {

        fragment.uiScope.launch {
            unLikeDislikeResponse?.let {
                // Any other list type leaves the list untouched.
                when (fragment.mListType) {
                    ListType.LISTRECOMMENDATION, ListType.LISTBOOKMARK -> {
                        fragment.mReviewList?.let {
                            // The position must index a ReviewDataItem in mReviewList, or get or
                            // the cast throws.
                            val reviewDataItem =
                                    fragment.mReviewList?.get(fragment.mLikeCurrentPos) as ReviewDataItem
                            reviewDataItem.isLiked = 0
                            // A missing count is taken as 0, so the result is -1.
                            reviewDataItem.likeCount = (reviewDataItem.likeCount ?: 0) - 1
                            // Only this row is rebound.
                            fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                        }
                    }
                    else -> {}
                }

            }
        }

    }
}

/*
 * Undoes a like on the review at the fragment's current like position when a non-null response
 * arrives, but only for recommendation lists. The change runs on uiScope and sends no analytics.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.utils.ListType
import kotlinx.coroutines.launch

internal class LikeRemovedObserver(val fragment: MSBPFromProfileFragment) :
    Observer<LikeDislikeResponse> {

    override fun onChanged(it: LikeDislikeResponse?) {
        fragment.uiScope.launch {
            it?.let { response ->
                fragment.mListType?.let { listType ->
                    when (listType) {
                        ListType.LISTRECOMMENDATION -> {
                            // The index must be valid and hold a ReviewDataItem, or the lookup or
                            // the cast throws.
                            val item = fragment.mReviewList?.let { it[fragment.mLikeCurrentPos] as ReviewDataItem }
                            item?.apply {
                                isLiked = 0
                                // A null count becomes -1 and 3 becomes 2; nothing keeps the count
                                // at or above zero.
                                likeCount = (likeCount ?: 0) - 1
                                fragment.mReviewList?.removeAt(fragment.mLikeCurrentPos)
                                fragment.mReviewList?.add(fragment.mLikeCurrentPos, this)
                                // Only the row at the current position is redrawn.
                                fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

/*
 * Runs on the fragment's UI scope when an unlike response arrives. A null response, null list type
 * or null review list does nothing, and so does any list type other than the two listed.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.utils.ListType
import kotlinx.coroutines.launch

/**
 * Reverses a like on the item at fragment.mLikeCurrentPos in recommendation and bookmark lists. No
 * analytics is sent.
 */
class UnlikeObserver constructor(private val fragment: RBReviewCollectionFragment) : Observer<LikeDislikeResponse> {

    override fun onChanged(t: LikeDislikeResponse?) {
        fragment.uiScope.launch {
            if (t != null) {
                fragment.mListType?.let { list ->
                    when (list) {
                        ListType.LISTRECOMMENDATION, ListType.LISTBOOKMARK -> {
                            fragment.mReviewList?.let {
                                // The entry must be a ReviewDataItem and mLikeCurrentPos must be
                                // in range, or this throws.
                                val item = it[fragment.mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 0
                                // A null count is taken as zero, so here it becomes -1.
                                item.likeCount = (item.likeCount ?: 0) - 1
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

/*
 * Handles a like response by marking the review at the fragment's stored like position as liked,
 * raising its like count by one and redrawing that row, then sends a like analytics event on the
 * IO scope. The recommendation and bookmark branches do the same steps; other list types, a null
 * response and a null review list change nothing. The fragment must set mLikeCurrentPos before the
 * response is handled, since it is read only when this coroutine runs.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class LikeObserver constructor(private val fragment: RBReviewCollectionFragment) : Observer<LikeDislikeResponse> {

    override fun onChanged(t: LikeDislikeResponse?) {
        fragment.uiScope.launch {
            if (t != null) {
                fragment.mListType?.let { list ->
                    when (list) {
                        ListType.LISTRECOMMENDATION -> {
                            fragment.mReviewList?.let {
                                // The entry must be a ReviewDataItem and the position must be in
                                // range, or this throws.
                                val item = it[fragment.mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 1
                                // A null count is taken as zero, so null becomes 1 and 4 becomes
                                // 5.
                                item.likeCount = (item.likeCount ?: 0) + 1
                                fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                                // The analytics call runs on ioScope, off the UI scope; a null
                                // item type is passed to getCategory as 0.
                                fragment.ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(
                                            Utils.getCategory(item.type ?: 0).name,
                                            "library")
                                }
                            }
                        }
                        ListType.LISTBOOKMARK -> {
                            fragment.mReviewList?.let {
                                val item = it[fragment.mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 1
                                item.likeCount = (item.likeCount ?: 0) + 1
                                fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                                fragment.ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(
                                            Utils.getCategory(item.type ?: 0).name,
                                            "library")
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

/*
 * Applies a like to the review at the fragment's current like position, then sends a like
 * analytics event. Only recommendation and bookmark lists are updated; other list types, a null
 * list type or a null response change nothing. Both branches take the same steps on uiScope: mark
 * the item liked, raise its count, put it back in place, refresh that row, then report on ioScope.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

internal class LikeAddedObserver(
    val fragment: MSBPFromProfileFragment
) : Observer<LikeDislikeResponse> {

    override fun onChanged(it: LikeDislikeResponse?) {
        fragment.uiScope.launch {
            it?.let { response ->
                fragment.mListType?.let { listType ->
                    when (listType) {

                        ListType.LISTRECOMMENDATION -> {
                            // mLikeCurrentPos must be a valid index holding a ReviewDataItem, or
                            // the lookup or the as-cast throws.
                            val item = fragment.mReviewList?.let { it[fragment.mLikeCurrentPos] as ReviewDataItem }
                            item?.apply {
                                isLiked = 1
                                // A null count is read as 0, so it becomes 1; a count of 4 becomes
                                // 5.
                                likeCount = (likeCount ?: 0) + 1
                                // The same object goes back at the same index, so the list keeps
                                // its size and order.
                                fragment.mReviewList?.removeAt(fragment.mLikeCurrentPos)
                                fragment.mReviewList?.add(fragment.mLikeCurrentPos, this)
                                fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                                // launch does not suspend the UI coroutine; a null type is
                                // reported as category 0, under the source label library.
                                fragment.ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(
                                        Utils.getCategory(type ?: 0).name,
                                        "library"
                                    )
                                }
                            }

                        }
                        ListType.LISTBOOKMARK -> {
                            val item = fragment.mReviewList?.let { it[fragment.mLikeCurrentPos] as ReviewDataItem }
                            item?.apply {
                                isLiked = 1
                                likeCount = (likeCount ?: 0) + 1
                                fragment.mReviewList?.removeAt(fragment.mLikeCurrentPos)
                                fragment.mReviewList?.add(fragment.mLikeCurrentPos, this)
                                fragment.mAdapterItemList?.notifyItemChanged(fragment.mLikeCurrentPos)
                                fragment.ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(
                                        Utils.getCategory(type ?: 0).name,
                                        "library"
                                    )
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

package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

open class MSBReviewCollectionFragment {


    /**
     * Runs when a like succeeds. mLikeCurrentPos must still point at the liked item and be in
     * range, or the lookup throws.
     */
    inner class LikeObserver<T> : Observer<LikeDislikeResponse> {
        override fun onChanged(t: LikeDislikeResponse?) {
            // A null response changes nothing.
            uiScope.launch {
                t?.let {
                    when (mListType) {
                        ListType.LISTRECOMMENDATION -> {
                            mReviewList?.let {
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.liked = 1
                                // A null count is taken as 0, so null becomes 1 and 4 becomes 5.
                                item.likeCount = (item.likeCount ?: 0) + 1
                                // Removing and re-adding at the same index keeps the item in its
                                // place.
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)

                                // Analytics runs on ioScope, off the UI coroutine. Both list types
                                // report "library".
                                ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(Utils.getCategory(item.type ?: 0).name, "library")
                                }
                            }
                        }
                        ListType.LISTBOOKMARK -> {
                            mReviewList?.let {
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.liked = 1
                                item.likeCount = (item.likeCount ?: 0) + 1
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)

                                ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(Utils.getCategory(item.type ?: 0).name, "library")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only LISTRECOMMENDATION lists are updated on unlike. Other list types are left as they are.
     */
    inner class UnlikeObserver<T> : Observer<LikeDislikeResponse> {
        override fun onChanged(t: LikeDislikeResponse?) {
            uiScope.launch {
                t?.let {
                    when (mListType) {
                        ListType.LISTRECOMMENDATION -> {
                            mReviewList?.let {
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.liked = 0
                                item.likeCount = (item.likeCount ?: 0) - 1
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)
                            }
                        }
                    }
                }
            }
        }
    }

    inner class RateAction : Function2<ReviewDataItem?, Int, Unit> {

        override fun invoke(item: ReviewDataItem?, pos: Int) {
            mPos = pos
            // A null item throws here. pos is kept in mPos for later use.
            currentSelectedDataItem = item!!

            // If image is present it must be non-empty, since first() throws on an empty list.
            val dialog = ShowRatingDialog.newInstance(item.id ?: "", item.type ?: 0, mAccessPoint, item.image?.first(), item.title ?: "")

            // The dialog is shown only when an activity and its fragment manager exist.
            lifecycleActivity?.supportFragmentManager?.let {
                dialog.show(it, dialog.javaClass.simpleName)
            }

            dialog.setListener(RatingListener())
        }
    }

    inner class RatingListener : ShowRatingDialog.DialogListener {

        override fun showProgress(status: Boolean) {
            showLoading(status)
        }

        override fun onDismiss() {

        }
    }

}

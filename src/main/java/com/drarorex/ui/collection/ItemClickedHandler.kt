/*
 * Opens the detail screen for a tapped review item and registers two callbacks on it that later
 * patch the fragment's review list. The tapped position is captured once and reused by both
 * callbacks. The listeners are attached only after the detail fragment has been added.
 */
package com.drarorex.ui.collection

import android.os.Bundle
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.utils.Utils

internal class ItemClickedHandler(
  private val fragment: MSBPFromProfileFragment,
) : (ReviewDataItem?, Int, Boolean) -> Unit {
  override fun invoke(dataItem: ReviewDataItem?, position: Int, isBookMark: Boolean) {
    // Uses the first image when the list has entries, so [a.jpg, b.jpg] gives a.jpg; a null or
    // empty list, or a null first entry, gives an empty string.
    val image: String = if (dataItem?.image.isNullOrEmpty()) "" else dataItem?.image!![0] ?: ""
    fragment.mPos = position
    val bundle = Bundle()
    // Bookmark taps pass both flags as true; other taps add neither key.
    if (isBookMark) {
      bundle.putBoolean("IS_BUZZED", true)
      bundle.putBoolean("IS_RATED", true)
    }
    bundle.putString("referenceId", dataItem?.id ?: "")
    bundle.putInt("category", dataItem?.type ?: 0)
    bundle.putString("accesspoint", fragment.mAccessPoint)
    bundle.putString("detail_image", image)

    val fragmentDetail = MSBDetailsFragment().apply {
      arguments = bundle
    }
    fragment.addFragment(fragmentDetail, true, true)
    fragmentDetail.setBookMarkRateListener(
      object : BookMarkRatingUpdateListener {
        override fun bookMarkUpdated(isBookMark: Boolean) {
          dataItem?.bookMarkStatus = isBookMark
          fragment.mAdapterItemList?.notifyItemChanged(position)
        }

        override fun ratingUpdated(updatedRating: Int?) {
          dataItem?.myRating = updatedRating
          // In the not-rated view a newly rated item no longer belongs, so its row is removed
          // instead of redrawn.
          if (fragment.notRatedSelection) {
            fragment.mReviewList?.removeAt(position)
            fragment.mAdapterItemList?.notifyDataSetChanged()
          } else {
            fragment.mAdapterItemList?.notifyItemChanged(position)
          }
        }
      },
    )
    fragmentDetail.setListenerForRatingDeleted(
      object : RatingDeleteUpdateFromDetailsPage {
        override fun onRatingDeletedOnDetailsPage() {
          // On the current user's own list a deleted rating removes the row; on another user's
          // list the item stays, with its rating reset to 0.
          if (Utils.isCurrentUser(fragment.mUserId.orEmpty())) {
            fragment.mReviewList?.removeAt(position)
            fragment.mAdapterItemList?.notifyDataSetChanged()
          } else {
            dataItem?.myRating = 0
            fragment.mAdapterItemList?.notifyItemChanged(position)
          }
        }
      },
    )
  }
}

/*
 * Opens the rating dialog for a review item and updates the fragment's list once the user rates
 * it. The clicked item and its position are also stored on the fragment before the dialog opens.
 */
package com.drarorex.ui.collection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

internal class ItemRatedHandler(
  private val fragment: MSBPFromProfileFragment,
) : (ReviewDataItem?, Int) -> Unit {
  override fun invoke(clickedItem: ReviewDataItem?, position: Int) {
    fragment.mPos = position
    fragment.currentSelectedDataItem = clickedItem
    val image = if (clickedItem?.image.isNullOrEmpty()) "" else clickedItem?.image!![0]
    val ft = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
    val dialog =
      ShowRatingDialog.newInstance(
        clickedItem?.id ?: "",
        clickedItem?.type ?: 0,
        fragment.mAccessPoint,
        image,
        clickedItem?.title,
      )
    // The dialog is shown only when an activity fragment manager is available, but the rated
    // listener is attached in either case.
    ft?.let {
      dialog.show(ft, ShowRatingDialog::class.java.name)
    }
    dialog.setListenerOnItemRated(
      object : ShowRatingDialog.DialogItemRated {
        override fun onRated(ratingCount: Int) {
          // In the not-rated view the rated item is dropped from the list; otherwise its new
          // rating is stored and only that row is redrawn.
          if (fragment.notRatedSelection) {
            fragment.mReviewList?.removeAt(position)
            fragment.mAdapterItemList?.notifyDataSetChanged()
          } else {
            clickedItem?.myRating = ratingCount
            fragment.mAdapterItemList?.notifyItemChanged(position)
          }
        }
      },
    )
  }
}

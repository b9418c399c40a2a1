/*
 * Opens images for an own-review row, passing the item's image list and start index 0. It does
 * nothing for an unbound row, a position past the list's end, or an item whose images are null.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class OwnReviewImagesClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem
            item.images?.let { holder.adapter.onImagesClick.invoke(it, 0) }
        }
    }
}

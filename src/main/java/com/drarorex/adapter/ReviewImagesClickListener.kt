/*
 * Opens a review row's images in CategoryDetailsAdapter at start index 0. It does nothing when the
 * row is unbound, the position is past the list, or images is null.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class ReviewImagesClickListener(private val holder: CategoryDetailsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem
            item.images?.let { holder.adapter.onImagesClick.invoke(it, 0) }
        }
    }
}

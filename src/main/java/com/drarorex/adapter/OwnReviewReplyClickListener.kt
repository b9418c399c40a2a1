package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class OwnReviewReplyClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The item must be a ReviewsShoutCombineItem, or the cast throws ClassCastException.
        val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem
        holder.adapter.onReplySelected.invoke(item.id.orEmpty(), holder.bindingAdapterPosition)
    }
}

/*
 * Sends the own-review row's item id and position to onReplySelected, skipping unbound rows.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class OwnReviewReplyClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item = holder.adapter.mDataList[position] as ReviewsShoutCombineItem
        // A null id is sent as an empty string, so the callback always receives a non-null id.
        holder.adapter.onReplySelected.invoke(item.id.orEmpty(), position)
    }
}

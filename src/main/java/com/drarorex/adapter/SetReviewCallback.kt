/*
 * Sends text-view events from one NewInspirationAdapterOne row back to that row's adapter. Name
 * taps and plain taps go to adapter callbacks with the holder's current position. Show more and
 * show less store the expanded flag and the description's line count on the DataItem, then write
 * it back into the adapter's mFeedList so rebinding keeps the state.
 */
package com.drarorex.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.views.SeeMoreFeedBackTextView

class SetReviewCallback(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm,
    private val item: DataItem,
) :
    ReviewNameClickedCallBackFeed {
    override fun onUserNameClick(textView: AppCompatTextView, text: String) {


        // Passes the tapped name text and the row's current position.
        holder.adapter.onReviewSpanClicked(
            text,
            holder.bindingAdapterPosition
        )


    }


    override fun onClick(textView: AppCompatTextView) {
        // Also passes the adapter's beforeAfter value unchanged.
        holder.adapter.onItemSelected(
            item,
            holder.bindingAdapterPosition,
            holder.adapter.beforeAfter
        )

    }

    override fun showMoreClick(textView: AppCompatTextView) {
        val modalObj = item
        // modalObj is the same reference as item, so the item is changed in place before being
        // stored.
        modalObj.isReadMoreClicked = true
        val txtDesc = holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc)
        // The line count is read from txt_desc when the click happens.
        modalObj.lineCount = txtDesc.lineCount
        // Writes the item back only when the adapter's feed list is non-null.
        if (holder.adapter.mFeedList != null)
            holder.adapter.mFeedList?.set(holder.bindingAdapterPosition, modalObj)
    }

    override fun showLessClick(textView: AppCompatTextView) {
        val modalObj = item

        // Same as showMoreClick, but marks the item collapsed.
        modalObj.isReadMoreClicked = false

        val txtDesc = holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc)
        modalObj.lineCount = txtDesc.lineCount
        if (holder.adapter.mFeedList != null)
            holder.adapter.mFeedList?.set(holder.bindingAdapterPosition, modalObj)
    }
}

/*
 * Handles callbacks from a feed row's description text for one DataItem. A tapped name goes to
 * onReviewSpanClicked with the row position. Any other tap opens the item through onItemSelected,
 * along with the adapter's beforeAfter value. Show more and show less store the expanded flag and
 * the line count on the item, then put it back into mFeedList at the row's position.
 */
package com.drarorex.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.views.SeeMoreFeedBackTextView

class NonAlgorithmReviewListener(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm , private val item: DataItem
) : ReviewNameClickedCallBackFeed {

    override fun onUserNameClick(
        textView: AppCompatTextView , text: String
    ) {
        holder.adapter.onReviewSpanClicked(
            text , holder.bindingAdapterPosition
        )
    }

    override fun onClick(textView: AppCompatTextView) {
        holder.adapter.onItemSelected(
            item , holder.bindingAdapterPosition , holder.adapter.beforeAfter
        )
    }

    override fun showMoreClick(textView: AppCompatTextView) {
        item.isReadMoreClicked = true
        // The line count is taken from txt_desc at click time, so it matches the description's
        // current layout.
        item.lineCount =
            holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc).lineCount
        // If mFeedList is null the write is skipped, but the flag and line count are already set
        // on the item itself.
        holder.adapter.mFeedList?.set(
            holder.bindingAdapterPosition , item
        )
    }

    override fun showLessClick(textView: AppCompatTextView) {
        item.isReadMoreClicked = false
        item.lineCount =
            holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc).lineCount
        holder.adapter.mFeedList?.set(
            holder.bindingAdapterPosition , item
        )

    }
}

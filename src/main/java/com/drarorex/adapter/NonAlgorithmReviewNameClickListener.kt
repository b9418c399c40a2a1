/*
 * Receives callbacks from a review row's comment text for the captured DataItem. Name taps go to
 * onReviewSpanClicked. Other taps open the item through onItemSelected, along with the adapter's
 * beforeAfter setting. Show more and show less store the expanded flag plus txt_comment's line
 * count on the item, then write it back into mFeedList at the row's binding position.
 */
package com.drarorex.adapter

import android.text.Spannable

import androidx.appcompat.widget.AppCompatTextView

import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.views.SeeMoreFeedBackTextView

import kotlin.jvm.internal.Ref

class NonAlgorithmReviewNameClickListener(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm ,
    private val firstPersonName: Ref.ObjectRef<Spannable> ,
    private val secondPersonName: Ref.ObjectRef<Spannable> ,
    private val capturedItem: DataItem ,
    private val categoryTxt: Ref.ObjectRef<Spannable>
) : ReviewNameClickedCallBackFeed {

    override fun onUserNameClick(
        textView: AppCompatTextView , text: String
    ) {
        holder.adapter.onReviewSpanClicked(
            text , holder.bindingAdapterPosition
        )
    }

    override fun onClick(textView: AppCompatTextView) {
        // capturedItem is fixed at construction, while the position is read from the holder at
        // click time.
        holder.adapter.onItemSelected(
            capturedItem , holder.bindingAdapterPosition , holder.adapter.beforeAfter
        )
    }

    override fun showMoreClick(textView: AppCompatTextView) {
        capturedItem.isReadMoreClicked = true
        // The line count comes from txt_comment, not txt_desc, measured at the moment of the
        // click.
        capturedItem.lineCount =
            holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment).lineCount
        // mFeedList?.set does nothing when the list is null; otherwise the item replaces the entry
        // at the holder's current binding position.
        holder.adapter.mFeedList?.set(
            holder.bindingAdapterPosition , capturedItem
        )
    }

    override fun showLessClick(textView: AppCompatTextView) {
        capturedItem.isReadMoreClicked = false
        capturedItem.lineCount =
            holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment).lineCount
        holder.adapter.mFeedList?.set(
            holder.bindingAdapterPosition , capturedItem
        )

    }
}

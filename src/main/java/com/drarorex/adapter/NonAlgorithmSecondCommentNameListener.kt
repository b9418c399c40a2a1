/*
 * Handles callbacks from the second comment's text view in a feed row. A tap on the commenter's
 * name opens that user through the adapter. Any other tap passes the text to onSpanClicked with
 * comment index 1. Show more and show less record the expanded flag and the current line count on
 * the comment, then write it back into slot 1 of the row's commentDataList, so a rebind can
 * restore that state.
 */
package com.drarorex.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.utils.views.SeeMoreFeedBackTextView

class NonAlgorithmSecondCommentNameListener(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm ,
    private val secondCommentObj: CommentDataItem?
) : ReviewNameClickedCallBackFeed {

    override fun onUserNameClick(
        textView: AppCompatTextView , text: String
    ) {
        // With a null secondCommentObj the safe call passes null user data to the adapter.
        holder.adapter.onCommentUserClick(secondCommentObj?.commentedUserData)
    }

    override fun onClick(textView: AppCompatTextView) {
        holder.adapter.onSpanClicked(textView.text.toString(), holder.bindingAdapterPosition, 1)

    }

    override fun showMoreClick(textView: AppCompatTextView) {
        secondCommentObj?.let { it.isReadMoreClicked = true }
        secondCommentObj?.let {
            // The line count is read from txt_comment_two at click time, so it reflects the layout
            // as currently drawn.
            it.lineCount =
                holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_two).lineCount
        }
        // Index 1 is the second comment; the first-comment listener writes slot 0 of the same
        // list.
        holder.adapter.mFeedList!![holder.bindingAdapterPosition]!!.commentDataList!!.set(
            1 ,secondCommentObj
        )
    }

    override fun showLessClick(textView: AppCompatTextView) {
        secondCommentObj?.let { it.isReadMoreClicked = false }
        secondCommentObj?.let {
            it.lineCount =
                holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_two).lineCount
        }
        holder.adapter.mFeedList!![holder.bindingAdapterPosition]!!.commentDataList!!.set(
            1 ,secondCommentObj
        )

    }
}

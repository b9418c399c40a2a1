/*
 * Handles callbacks from the first comment's text view in a feed row. A tap on the commenter's
 * name opens that user through the adapter. Any other tap passes the text to onSpanClicked with
 * comment index 0. Show more and show less record the expanded flag and the current line count on
 * the comment, then write it back into slot 0 of the row's commentDataList, so a rebind can
 * restore that state.
 */
package com.drarorex.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.utils.views.SeeMoreFeedBackTextView

class NonAlgorithmFirstCommentNameListener(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm ,
    private val firstCommentObj: CommentDataItem?
) : ReviewNameClickedCallBackFeed {

    override fun onUserNameClick(
        textView: AppCompatTextView , text: String
    ) {
        // With a null firstCommentObj the safe call passes null user data to the adapter.
        holder.adapter.onCommentUserClick(firstCommentObj?.commentedUserData)
    }

    override fun onClick(textView: AppCompatTextView) {
        holder.adapter.onSpanClicked(textView.text.toString(), holder.bindingAdapterPosition, 0)

    }

    override fun showMoreClick(textView: AppCompatTextView) {
        firstCommentObj?.let { it.isReadMoreClicked = true }
        firstCommentObj?.let {
            // The line count is read from txt_comment at click time, so it reflects the layout as
            // currently drawn.
            it.lineCount =
                holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment).lineCount
        }
        // Index 0 is the first comment; the second-comment listener writes slot 1 of the same
        // list.
        holder.adapter.mFeedList!![holder.bindingAdapterPosition]!!.commentDataList!!.set(
            0 ,firstCommentObj
        )
    }
    override fun showLessClick(textView: AppCompatTextView) {
        firstCommentObj?.let { it.isReadMoreClicked = false }
        firstCommentObj?.let {
            it.lineCount =
                holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment).lineCount
        }
        holder.adapter.mFeedList!![holder.bindingAdapterPosition]!!.commentDataList!!.set(
            0 ,firstCommentObj
        )
    }
}

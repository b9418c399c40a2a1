/*
 * Deletes the comment the user picked once the delete confirmation's block button fires. It reads
 * the item at the position that ReplyOnItemAction stored in the dialog's mItemPos. It then calls
 * one of three view-model delete methods, chosen by bookmark id and mCallFor, and sends nothing
 * while no network is available.
 */
package com.drarorex.dialog

import android.view.View

import com.drarorex.R
import com.drarorex.data.comment.postcomment.BookmarkCommentRequest
import com.drarorex.data.comment.postcomment.CommentRequest
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.utils.Utils

class DeleteCommentActionListener(private val action: ReplyOnItemAction) :
    BlockCancelDialog.OnActionListener {
    /**
     * Called when button Block tap, used to delete the selected comment
     */
    override fun onBlock() {
        // mItemPos must be set before this runs. The cast throws if the list is null or the entry
        // is not a CommentDataItem.
        val data: CommentDataItem =
            action.dialog.mDataList?.get(action.dialog.mItemPos) as CommentDataItem
        // A non-empty bookmark id takes priority over mCallFor. A null or empty id falls through
        // to the shout or post delete.
        if (action.dialog.mBookmarkId?.isNotEmpty() == true) {
            val bookmarkCommentRequest = BookmarkCommentRequest()
            bookmarkCommentRequest.commentId = data.id
            if (Utils.isNetworkAvailable(action.dialog.requireView().findViewById<View>(R.id.root_view))) {
                action.dialog.mViewModel?.deleteBookmarkComment(bookmarkCommentRequest)
            }
        } else {
            val commentRequest = CommentRequest()
            if (action.dialog.mCallFor == "For_BUZZ") {
                commentRequest.commentId = data.id
                if (Utils.isNetworkAvailable(action.dialog.requireView().findViewById<View>(R.id.root_view))) {
                    action.dialog.mViewModel?.deleteShoutComment(
                        commentRequest
                    )
                }
            } else {
                commentRequest.commentId = data.id
                if (Utils.isNetworkAvailable(action.dialog.requireView().findViewById<View>(R.id.root_view))) {
                    action.dialog.mViewModel?.deletePostComment(
                        commentRequest
                    )
                }
            }
        }
    }

}

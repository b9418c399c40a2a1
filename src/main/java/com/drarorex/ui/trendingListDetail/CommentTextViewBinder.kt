/*
 * Invoked with the comment view and the info view. It stores the comment TextView on the fragment,
 * shows the current comment count in it, and attaches the comment click handler.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import android.widget.TextView

internal class CommentTextViewBinder(val fragment: NewAdminListFragment) :
    Function2<View, View, Unit> {
    override fun invoke(commentTextView: View, infoView: View) {
        fragment.commentTextView = commentTextView as TextView
        fragment.setCommentCount(fragment.commentCount)

        commentTextView.setOnClickListener(CommentTextViewClickListener(binder = this))
    }
}

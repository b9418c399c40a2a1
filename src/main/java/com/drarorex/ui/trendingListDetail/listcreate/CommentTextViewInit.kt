/*
 * Wires the comment view: stores it on the fragment as a TextView and, on each tap, runs the
 * fragment's comment action and then posts ListToggleInfoComment(true).
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View
import android.widget.TextView
import com.drarorex.data.foreventbus.ListToggleInfoComment
import org.greenrobot.eventbus.EventBus

internal class CommentTextViewInit(
    private val fragment: NewCreateUserAdminListFragment
): Function2<View, View, Unit> {
    override fun invoke(commentTextView: View, infoView: View) {
        // The cast throws if the passed view is not a TextView, and infoView is not used in this
        // path.
        fragment.commentTextView = commentTextView as TextView
        fragment.commentCount = fragment.commentCount
        commentTextView.setOnClickListener {
            fragment.commentClickPerform()
            EventBus.getDefault().post(ListToggleInfoComment(true))
        }
    }
}

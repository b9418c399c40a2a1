/*
 * Wires the info view: each tap puts the comment TextView back on the fragment, runs the
 * fragment's info action and then posts ListToggleInfoComment(false).
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View
import android.widget.TextView
import com.drarorex.data.foreventbus.ListToggleInfoComment
import org.greenrobot.eventbus.EventBus

internal class InfoTextViewInit(
    private val fragment: NewCreateUserAdminListFragment
): Function2<View, View, Unit> {
    override fun invoke(commentTextView: View, infoView: View) {
        fragment.commentTextView = commentTextView as TextView
        fragment.commentCount = fragment.commentCount
        // The tag carries the comment view into the click lambda, which reads it back from the
        // clicked view, so the TextView cast there throws if the tag is replaced.
        infoView.tag = commentTextView
        infoView.setOnClickListener { view ->
            fragment.commentTextView = view.tag as TextView
            fragment.commentCount = fragment.commentCount
            fragment.infoClickPerform()
            EventBus.getDefault().post(ListToggleInfoComment(false))
        }

    }
}

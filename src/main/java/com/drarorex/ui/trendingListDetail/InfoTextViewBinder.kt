/*
 * Stores the comment TextView on the fragment and refreshes its count. It also puts that view in
 * infoView's tag so InfoTextViewClickListener can recover it on tap.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import android.widget.TextView

internal class InfoTextViewBinder(val fragment: NewAdminListFragment) :
    Function2<View, View, Unit> {
    override fun invoke(commentTextView: View, infoView: View) {
        fragment.commentTextView = commentTextView as TextView
        fragment.setCommentCount(fragment.commentCount)

        infoView.tag = commentTextView

        infoView.setOnClickListener(InfoTextViewClickListener(binder = this))

    }
}

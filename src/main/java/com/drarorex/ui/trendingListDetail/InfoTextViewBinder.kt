package com.drarorex.ui.trendingListDetail

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Lambda

internal class InfoTextViewBinder(val fragment: NewAdminListFragment) : Lambda<Unit>(2),
    Function2<View, View, Unit> {
    override fun invoke(commentTextView: View, infoview1: View) {
        fragment.commentTextView = commentTextView as TextView
        fragment.setCommentCount(fragment.commentCount)

        // The tag carries the comment view to InfoTextViewClickListener, which needs it to redraw
        // the count.
        infoview1.tag = commentTextView

        infoview1.setOnClickListener(InfoTextViewClickListener(binder = this))

    }
}

/*
 * Opens the comment panel through the fragment. It then posts ListToggleInfoComment(true) on the
 * default EventBus so subscribers can switch to comments.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import com.drarorex.data.foreventbus.ListToggleInfoComment
import org.greenrobot.eventbus.EventBus

internal class CommentTextViewClickListener(
    private val binder: CommentTextViewBinder
) : View.OnClickListener {

    override fun onClick(view: View) {
        binder.fragment.commentClickPerform()
        EventBus.getDefault().post(ListToggleInfoComment(true))
    }
}

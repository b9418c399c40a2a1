/*
 * Switches to the info panel. It restores the comment TextView from the tapped view's tag,
 * refreshes its count, runs infoClickPerform, and posts ListToggleInfoComment(false) on the
 * default EventBus.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import android.widget.TextView
import com.drarorex.data.foreventbus.ListToggleInfoComment
import org.greenrobot.eventbus.EventBus

internal class InfoTextViewClickListener(
    private val binder: InfoTextViewBinder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cast depends on InfoTextViewBinder having set the tag; any other tag throws here.
        binder.fragment.commentTextView = view.tag as TextView
        binder.fragment.setCommentCount(binder.fragment.commentCount)
        binder.fragment.infoClickPerform()
        EventBus.getDefault().post(ListToggleInfoComment(false))
    }
}

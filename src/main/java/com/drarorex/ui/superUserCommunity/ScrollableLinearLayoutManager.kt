/*
 * A vertical LinearLayoutManager whose canScrollVertically always returns true, whatever the
 * fragment passed in.
 */
package com.drarorex.ui.superUserCommunity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollableLinearLayoutManager(context: Context?, val fragmentManager: FeedbackCommentsFragment) :
    LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return true
    }

}

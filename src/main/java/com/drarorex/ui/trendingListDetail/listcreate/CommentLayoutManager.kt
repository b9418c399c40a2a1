/*
 * Linear layout manager for the comment list whose canScrollVertically always returns true.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CommentLayoutManager(context: Context, private val fragment: CommentCreateUserAdminListFragment) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return true
    }
}

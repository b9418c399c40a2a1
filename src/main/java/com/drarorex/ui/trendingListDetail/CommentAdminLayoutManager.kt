/*
 * LinearLayoutManager that always reports vertical scrolling as allowed, even when its orientation
 * is horizontal.
 */
package com.drarorex.ui.trendingListDetail

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class CommentAdminLayoutManager(context: Context, private val fragment: CommentAdminListFragment) :
    LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return true
    }
}

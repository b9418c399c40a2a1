/*
 * Linear layout manager with the default vertical orientation whose canScrollVertically always
 * returns true.
 */
package com.drarorex.dialog.superHeroDailogs

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollableLinearLayoutManager(context: Context, private val dialog: ReplyOnCommentSuperHeroDialog) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = true
}

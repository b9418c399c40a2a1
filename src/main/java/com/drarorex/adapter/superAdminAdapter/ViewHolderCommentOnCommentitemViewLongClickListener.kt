/*
 * Routes a long press on a comment-on-comment row to the holder's performLongClickOnItemView.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class ViewHolderCommentOnCommentitemViewLongClickListener(private val holder: SuperAdminTabAdapter.ViewHolderCommentOnCommentitemView) :
    View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        holder.performLongClickOnItemView()
        // Returning true marks the long press as handled, so no click follows it.
        return true
    }

}

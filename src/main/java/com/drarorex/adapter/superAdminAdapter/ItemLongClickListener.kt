/*
 * Handles a long press by calling the holder's performLongClickOnItemView; returning true marks
 * the press consumed, so the view does no further long-click handling.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class ItemLongClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.performLongClickOnItemView()
        return true
    }
}

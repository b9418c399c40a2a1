/*
 * Same behaviour as ItemLongClickListener: a long press calls performLongClickOnItemView on the
 * holder and returns true to consume it.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class ItemLongClickListenerAlt(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.performLongClickOnItemView()

        return true
    }
}

/*
 * Routes a long press on an item row to the holder's performLongClickOnItemView and reports it as
 * handled.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class ViewHolderItemLongClickListener6(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        holder.performLongClickOnItemView()
        return true
    }

}

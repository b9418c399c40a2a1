/*
 * Turns every tap on the connect holder into onPermissionAsked on the adapter's handler, with no
 * position check.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderConnectClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderConnect) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.mFindPeopleClickHandler.onPermissionAsked()
    }
}

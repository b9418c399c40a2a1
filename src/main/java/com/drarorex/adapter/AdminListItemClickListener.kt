/*
 * Reports a plain click on an admin-list row to the adapter's onAdminListItemClicked with true,
 * the same callback that a single tap in AdminListDoubleClickListener calls with false.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList

class AdminListItemClickListener(private val holder: ViewHolderAdminList) : View.OnClickListener {
    override fun onClick(v: View?) {
        val list = holder.adapter.mFeedList
        if (list != null) {
            if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                holder.adapter.onAdminListItemClicked.invoke(
                    list[holder.bindingAdapterPosition],
                    true
                )
            }
        }
    }
}

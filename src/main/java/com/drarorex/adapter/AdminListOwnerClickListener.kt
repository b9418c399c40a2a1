/*
 * Reports a tap on an admin-list row's owner to onAdminListOwnerNameClicked with the row's item
 * and position, once MultipleClickHandler.singleClick() allows it and the position lies inside the
 * feed list.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.MultipleClickHandler

class AdminListOwnerClickListener(private val holder: ViewHolderAdminList) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                // A position of -1, or one at or past the list size, is dropped.
                if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                    holder.adapter.onAdminListOwnerNameClicked.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }
            }
        }
    }
}

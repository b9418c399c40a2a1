/*
 * Passes the tapped admin-list row to onLikeUnlikeClick with LIKESLIST and LIST_TYPE, asking the
 * adapter to act on that row's list of likes; unlike the like toggle, it neither animates nor
 * redraws the holder.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.MultipleClickHandler

class AdminListLikesClickListener(private val holder: ViewHolderAdminList) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens unless MultipleClickHandler.singleClick() returns true.
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                    holder.adapter.onLikeUnlikeClick.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition,
                        LikeType.LIKESLIST,
                        ItemType.LIST_TYPE
                    )
                }
            }
        }
    }
}

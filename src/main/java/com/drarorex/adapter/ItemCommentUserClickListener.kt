/*
 * On a tap in a feed item row, looks up the item's first comment and passes that comment's
 * commentedUserData to the adapter's onCommentUserClick.
 */
package com.drarorex.adapter

import android.util.Log
import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.MultipleClickHandler

class ItemCommentUserClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.e("cmntnamselct","ok")
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                Log.e("cmntnameselct1","ok")
                if (holder.bindingAdapterPosition in list.indices) {
                    // A null or an empty commentDataList gives a size of 0 through ?: 0, so the
                    // callback is skipped; with two comments, only index 0 is used.
                    if (((list[holder.bindingAdapterPosition] as DataItem?)?.commentDataList?.size ?: 0) > 0) {
                        holder.adapter.onCommentUserClick.invoke((list[holder.bindingAdapterPosition] as DataItem?)?.commentDataList?.get(0)?.commentedUserData)
                    }
                }
            }
        }
    }
}

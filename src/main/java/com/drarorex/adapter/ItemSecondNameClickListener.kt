/*
 * Reports a tap on a feed item row's second name to onSecondNameClicked with the entry and its
 * position. The log line runs on every tap, before the MultipleClickHandler.singleClick() gate and
 * the position check decide whether the callback fires.
 */
package com.drarorex.adapter

import android.util.Log
import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.utils.MultipleClickHandler

class ItemSecondNameClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.e("cmnttwoselct","ok")
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                if (holder.bindingAdapterPosition in list.indices) {
                    holder.adapter.onSecondNameClicked.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }
            }
        }
    }
}

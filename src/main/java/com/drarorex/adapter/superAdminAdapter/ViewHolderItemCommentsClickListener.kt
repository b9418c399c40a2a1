/*
 * Opens the "comments" action when a row's comments control is tapped, passing the bound position
 * and entry to onItemSelected after the singleClick gate.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.MultipleClickHandler

internal class ViewHolderItemCommentsClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            // The full range check rejects NO_POSITION (-1) and indexes at or past the end, for
            // example position 5 in a 5-item list.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
                val mData = holder.adapter.mDataList[holder.bindingAdapterPosition]
                if (mData != null) {
                    // Only SuperHeroComment and ParticularFeedbackData entries are forwarded, and
                    // both get the same call.
                    if (mData is SuperHeroComment) {

                        holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
                    } else if (mData is ParticularFeedbackData) {

                        holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
                    }
                }
            }
        }
    }

}

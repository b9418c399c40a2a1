/*
 * Sends an "AddComment" action to onItemSelected when a row's add-comment control is tapped, for
 * SuperHeroComment and ParticularFeedbackData entries, after the singleClick gate.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.MultipleClickHandler

internal class ViewHolderItemAddCommentClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            // A negative position, which includes NO_POSITION, returns before the list lookup.
            if (holder.bindingAdapterPosition < 0) return
            val mDataList = holder.adapter.mDataList[holder.bindingAdapterPosition]
            if (mDataList != null) {
                // Null entries and entries of other types produce no call.
                if (mDataList is SuperHeroComment) {
                    holder.adapter.onItemSelected(holder.bindingAdapterPosition, mDataList, "AddComment")
                } else if (mDataList is ParticularFeedbackData) {
                    holder.adapter.onItemSelected(holder.bindingAdapterPosition, mDataList, "AddComment")
                }
            }
        }
    }

}

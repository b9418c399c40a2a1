/*
 * Forwards a tap to onItemSelected with "comments" for SuperHeroComment and ParticularFeedbackData
 * entries, without the singleClick gate and without checking whether the entry has comments.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class ViewHolderItemUnguardedCommentsClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        // getOrNull yields null for NO_POSITION or an index past the end, so such taps are
        // dropped.
        val mData = holder.adapter.mDataList.getOrNull(holder.bindingAdapterPosition)
        if (mData != null) {
            if (mData is SuperHeroComment) {

                holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
            } else if (mData is ParticularFeedbackData) {

                holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
            }
        }
    }

}

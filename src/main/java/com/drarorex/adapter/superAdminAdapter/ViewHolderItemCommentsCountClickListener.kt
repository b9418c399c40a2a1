/*
 * Opens the "comments" action from a row's comment count, but only when the entry already holds
 * comments.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class ViewHolderItemCommentsCountClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // getOrNull returns null for -1 or an out-of-range index, which ends the click.
        val mData = holder.adapter.mDataList.getOrNull(holder.bindingAdapterPosition)
        if (mData != null) {
            if (mData is SuperHeroComment) {
                // A null or empty commentsData list leaves nothing to show, so the tap does
                // nothing.
                if (!mData.commentsData.isNullOrEmpty()) {
                    holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
                }
            }
            if (mData is ParticularFeedbackData) {
                // ParticularFeedbackData keeps its list in commentData instead of commentsData.
                if (!mData.commentData.isNullOrEmpty()) {
                    holder.adapter.onItemSelected(holder.bindingAdapterPosition, mData, "comments")
                }
            }
        }
    }

}

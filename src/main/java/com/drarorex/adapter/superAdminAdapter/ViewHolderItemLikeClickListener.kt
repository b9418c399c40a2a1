/*
 * Toggles the like on a row. The entry's isLiked decides whether onItemSelected gets "like" or
 * "unlike", and for SuperHeroComment entries the holder then redraws its like count and like icon.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class ViewHolderItemLikeClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // getOrNull turns NO_POSITION or a stale index into null, which ends the click.
        val mData = holder.adapter.mDataList.getOrNull(holder.bindingAdapterPosition)
        if (mData != null) {
            if (mData is SuperHeroComment) {
                // Only isLiked == 1 sends "unlike"; null or any other value, such as 0, sends
                // "like".
                if (mData.isLiked == null || mData.isLiked != 1) {
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition,
                        mData,
                        "like"
                    )
                } else {
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition,
                        mData,
                        "unlike"
                    )
                }
                // The redraw runs after onItemSelected, so it shows whatever isLiked and count the
                // item holds once that call returns.
                holder.setLikeCount(mData)
                holder.setLikeUnlike(mData)
            } else if (mData is ParticularFeedbackData) {
                // ParticularFeedbackData follows the same rule, but the holder is not redrawn
                // here.
                if (mData.isLiked == null || mData.isLiked != 1) {
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition,
                        mData,
                        "like"
                    )
                } else {
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition,
                        mData,
                        "unlike"
                    )
                }
            }
        }
    }

}

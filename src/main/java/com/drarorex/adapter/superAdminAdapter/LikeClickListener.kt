/*
 * Sends a like or unlike request for a row's item to the adapter's onItemSelected, choosing the
 * action from the item's current isLiked flag. For ParticularFeedbackData the holder then redraws
 * its like icon and like count straight away; SuperHeroComment rows get no such redraw here.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class LikeClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {

        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= holder.adapter.mDataList.size) return

        val item = holder.adapter.mDataList[holder.bindingAdapterPosition] ?: return

        if (item is SuperHeroComment) {
            // Only isLiked equal to 1 counts as liked; null, 0 or any other value sends "like".
            if (item.isLiked != null && item.isLiked!!.toInt() == 1) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "unlike")
            } else {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "like")
            }
        } else if (item is ParticularFeedbackData) {
            if (item.isLiked != null && item.isLiked!!.toInt() == 1) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "unlike")
            } else {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "like")
            }

            // Runs after onItemSelected, so the icon and count are drawn from the item as it
            // stands once the callback returns.
            holder.setLikeUnlikeImage(item)
            holder.setLikeCount(item)
        }
    }
}

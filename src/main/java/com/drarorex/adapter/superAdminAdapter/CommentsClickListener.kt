/*
 * Forwards a tap on a row's comments control to the adapter's onItemSelected with action
 * "comments", using the row's current position to look the item up in mDataList.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class CommentsClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {

        // Covers RecyclerView.NO_POSITION (-1) and a list that shrank before the tap; a null entry
        // at that position also ends the click.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {

            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] ?: return

            if (item is SuperHeroComment) {
                // For selecting the comment
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "comments")
            } else if (item is ParticularFeedbackData) {
                // For selecting the comment
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "comments")
            }
        }
    }
}

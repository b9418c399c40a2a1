/*
 * Sends a tap on a row's add-comment control to the adapter's onItemSelected with action
 * "AddComment", passing the row's position and item; items other than SuperHeroComment or
 * ParticularFeedbackData are ignored.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.MultipleClickHandler

internal class AddCommentClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {
        // Work continues only when MultipleClickHandler.singleClick() returns true.
        if (MultipleClickHandler.singleClick()) {

            // Position is -1 while the row is unbound, so out-of-range taps stop here.
            if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= holder.adapter.mDataList.size) return

            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] ?: return

            if (item is SuperHeroComment) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "AddComment")
            } else if (item is ParticularFeedbackData) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "AddComment")
            }
        }
    }
}

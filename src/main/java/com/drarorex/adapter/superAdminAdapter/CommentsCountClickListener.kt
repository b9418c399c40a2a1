/*
 * Forwards a tap on a row's comment count to the adapter's onItemSelected with action "comments",
 * as CommentsClickListener does, but only when the item has comments: SuperHeroComment keeps them
 * in commentsData and ParticularFeedbackData in commentData.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class CommentsCountClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {

        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {

            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] ?: return

            if (item is SuperHeroComment) {

                // A null or empty list means zero comments, so the tap does nothing; an item whose
                // commentsData has size 0 is never selected.
                if (item.commentsData == null || item.commentsData!!.isEmpty()) return

                // For selecting the comment
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "comments")
            } else if (item is ParticularFeedbackData) {

                if (item.commentData == null || item.commentData!!.isEmpty()) return

                // For selecting the comment
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, item, "comments")
            }
        }
    }
}

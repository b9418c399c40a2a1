/*
 * Opens the likes list for a row by calling the adapter's onItemSelected with action "likesList",
 * once MultipleClickHandler.singleClick() allows the click. The item is read from mDataList at the
 * holder's current position and cast to its checked type before it is passed on.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.MultipleClickHandler

internal class LikesListClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {
        if (MultipleClickHandler.singleClick()) {
            val dataList = holder.adapter.mDataList

            // Position -1 or past the end of the list ends the click without selecting anything.
            if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= dataList.size)
                return

            if (dataList[holder.bindingAdapterPosition] is SuperHeroComment) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, dataList[holder.bindingAdapterPosition] as SuperHeroComment, "likesList")

            } else if (dataList[holder.bindingAdapterPosition] is ParticularFeedbackData) {
                holder.adapter.onItemSelected(holder.bindingAdapterPosition, dataList[holder.bindingAdapterPosition] as ParticularFeedbackData, "likesList")
            }
        }
    }
}

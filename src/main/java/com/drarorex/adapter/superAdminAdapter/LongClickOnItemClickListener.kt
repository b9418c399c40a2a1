/*
 * A plain tap, not a long press, that triggers the holder's performLongClickOnItemView, but only
 * when the row's item in mDataList is a SuperHeroComment or ParticularFeedbackData.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment

internal class LongClickOnItemClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {
        // Out-of-range positions, including -1, and null or other item types do nothing.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {

            val item = holder.adapter.mDataList[holder.bindingAdapterPosition]

            if (item is SuperHeroComment) {
                holder.performLongClickOnItemView()
            } else if (item is ParticularFeedbackData) {
                holder.performLongClickOnItemView()
            }
        }
    }
}

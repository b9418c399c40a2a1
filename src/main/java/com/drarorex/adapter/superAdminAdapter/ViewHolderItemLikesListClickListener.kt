/*
 * Opens the "likesList" action when a row's likes list control is tapped, forwarding the bound
 * position and entry to onItemSelected for SuperHeroComment and ParticularFeedbackData entries.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.MultipleClickHandler

internal class ViewHolderItemLikesListClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            // mData holds the whole list, while mDataList below is the single entry at the
            // position.
            val mData = holder.adapter.mDataList
            // NO_POSITION (-1) returns before the list is indexed.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val mDataList = holder.adapter.mDataList[holder.bindingAdapterPosition]
            if (mDataList != null) {
                if (mDataList is SuperHeroComment) {
                    // The entry is read from the list a second time; the !! holds because the same
                    // index was just found non-null.
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition, mData[holder.bindingAdapterPosition]!!, "likesList"
                    )
                } else if (mDataList is ParticularFeedbackData) {
                    holder.adapter.onItemSelected(
                        holder.bindingAdapterPosition, mData[holder.bindingAdapterPosition]!!, "likesList"
                    )
                }
            }
        }
    }

}

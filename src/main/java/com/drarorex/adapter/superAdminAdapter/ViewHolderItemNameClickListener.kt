/*
 * Sends a tap on an item row's name view to the adapter's onNameClicked with the entry and
 * position, after the singleClick gate.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

import com.drarorex.utils.MultipleClickHandler

internal class ViewHolderItemNameClickListener(private val holder: SuperAdminTabAdapter.ViewHolderItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            val mData = holder.adapter.mDataList
            // Positions outside 0 until mDataList.size, including NO_POSITION, are ignored.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < mData.size) {
                holder.adapter.onNameClicked(mData[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
            }
        }
    }

}

/*
 * Forwards a tap on a tab header's user value to the adapter's onItemSelected with the "heroList"
 * action and the entry at the holder's position.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TabHeaderUserValueClickListener(private val holder: SuperAdminTabAdapter.TabHeaderItemView) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The position is read once, so the check and the lookup use the same value.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        holder.adapter.mDataList[position]?.let {
            holder.adapter.onItemSelected(position, it, "heroList")

        }
    }

}

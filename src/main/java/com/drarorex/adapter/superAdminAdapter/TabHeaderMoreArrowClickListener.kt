/*
 * Forwards a tap on a tab header's more arrow to the adapter's onItemSelected with the "heroList"
 * action, using the holder's current position and list entry.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TabHeaderMoreArrowClickListener(private val holder: SuperAdminTabAdapter.TabHeaderItemView) :
    View.OnClickListener {

    override fun onClick(v: View?) {


        // NO_POSITION means the holder has no bound position, so the click ends here, and a null
        // entry is skipped.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        holder.adapter.mDataList[holder.bindingAdapterPosition]?.let {
            holder.adapter.onItemSelected(holder.bindingAdapterPosition, it, "heroList")

        }
    }

}

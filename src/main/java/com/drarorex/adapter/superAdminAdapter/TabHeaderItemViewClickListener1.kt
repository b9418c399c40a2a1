package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class TabHeaderItemViewClickListener1(private val holder: SuperAdminTabAdapter.TabHeaderItemView) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // A null entry at the tapped position is ignored; otherwise it reports "heroList".
        holder.adapter.mDataList[holder.bindingAdapterPosition]?.let {
            holder.adapter.onItemSelected(holder.bindingAdapterPosition, it, "heroList")

        }
    }

}

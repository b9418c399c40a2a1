package com.drarorex.adapter

import android.view.View

/** [View.OnClickListener] click listener for each view in the [NewExploreMSBVerticalAdapter] Latest List deep dive cards */
internal class LatestListDeepDiveClickListener(private val dive: NewExploreMSBVerticalAdapter.ViewHolderLatestListDeepDive) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Position is -1 while the holder is unbound or pending removal. A null list counts as
        // size 0, so the tap is ignored.
        if (dive.bindingAdapterPosition >= 0 && dive.bindingAdapterPosition < dive.adapter.mDataList?.size ?: 0) {
            dive.adapter.mDataList?.get(dive.bindingAdapterPosition)?.let {
                dive.adapter.onItemClicked(it, dive.bindingAdapterPosition, false)
            }
        }
    }
}

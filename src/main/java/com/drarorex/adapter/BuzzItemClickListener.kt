/*
 * Click listener for a buzz row that looks up the row's current item in the adapter's mDataList.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderBuzz
import com.drarorex.data.categorydetails.ShoutsItem

internal class BuzzItemClickListener(private val buzz: ViewHolderBuzz):View.OnClickListener {
    override fun onClick(v: View?) {
        val pos = buzz.bindingAdapterPosition
        // NO_POSITION (-1) means the holder is unbound, so indexing mDataList is skipped.
        if (pos == RecyclerView.NO_POSITION) return
        val o = buzz.adapter.mDataList[pos]
        val shout= o as ShoutsItem
    }
}

/*
 * Click listener for an own-buzz row that fetches the item at the holder's current adapter
 * position and casts it to ShoutsItem.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderOwnBuzz
import com.drarorex.data.categorydetails.ShoutsItem

internal class OwnBuzzItemClickListener(private val buzz: ViewHolderOwnBuzz) : View.OnClickListener {
    override fun onClick(v: View?) {
        val o = buzz.adapter.mDataList[buzz.bindingAdapterPosition]
        val shout = o as ShoutsItem
    }
}

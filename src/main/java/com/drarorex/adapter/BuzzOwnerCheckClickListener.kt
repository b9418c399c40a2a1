/*
 * Click listener for a buzz row that fetches the item at the holder's current adapter position and
 * tests whether it is a ShoutsItem.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderBuzz
import com.drarorex.data.categorydetails.ShoutsItem

internal class BuzzOwnerCheckClickListener(private val buzz: ViewHolderBuzz):View.OnClickListener {
    override fun onClick(v: View?) {
        val item =buzz.adapter.mDataList[buzz.bindingAdapterPosition]
        val isOwner= item is ShoutsItem
    }
}

package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderBuzz
import com.drarorex.data.categorydetails.ShoutsItem

internal class BuzzItemClickListener(private val buzz: ViewHolderBuzz):View.OnClickListener {
    override fun onClick(v: View?) {
        val o = buzz.adapter.mDataList[buzz.bindingAdapterPosition]
        val shout= o as ShoutsItem
    }
}

/*
 * Passes the load-more row's current bindingAdapterPosition, as is, to the adapter's
 * onLoadMoreClick.
 */
package com.drarorex.adapter

import android.view.View

class LoadMoreClickListener(private val more: CategoryDetailsAdapter.ViewHolderLoadMore) : View.OnClickListener {

    override fun onClick(view: View) {
        more.adapter.onLoadMoreClick(more.bindingAdapterPosition)
    }
}

/*
 * Forwards a tap to the grid card adapter's onLoadMore, and does nothing while mInfoMSBCardAdapter
 * is null.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderGridData

internal class GridDataLoadMoreClickListener(private val grid: ViewHolderGridData) : View.OnClickListener {
    override fun onClick(v: View?) {
        grid.adapter.mInfoMSBCardAdapter?.onLoadMore()
    }
}

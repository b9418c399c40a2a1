/*
 * Opens a data-source website from the watermark row through the browse extension on the adapter's
 * context; nothing happens while mContext is null.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.CategoryInfoDetailsAdapter.ViewHolderWaterMark
import com.drarorex.utils.browse

internal class WaterMarkJustWatchClickListener(
    private val mark: ViewHolderWaterMark
) : View.OnClickListener {

    override fun onClick(v: View?) {
        mark.adapter.mContext?.browse("https://www.justwatch.com/",false)
    }
}

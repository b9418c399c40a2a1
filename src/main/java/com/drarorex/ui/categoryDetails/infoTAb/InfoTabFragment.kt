package com.drarorex.ui.categoryDetails.infoTAb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment

/**
 * Page 0 of the details tabs. The parent screen shows the item info in its own list while this tab is
 * selected, so the page itself stays empty.
 */
class InfoTabFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_blank, container, false)
}

package com.drarorex.ui.newExplore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants

/**
 * The search opened from the Find tab's search bar: it holds SearchNewExploreFragment on the
 * category of the page the search was started from.
 */
class SearchFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.frame_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val search = SearchNewExploreFragment().apply {
            arguments = Bundle().apply {
                putInt("category", this@SearchFragment.arguments?.getInt(Constants.EK_CATEGORY, Constants.ONE) ?: Constants.ONE)
                if (this@SearchFragment.arguments?.getBoolean(Constants.IS_SEARCH_DIRECT_EXPLORE) == true) putBoolean("from_explore_tab", true)
            }
        }
        childFragmentManager.beginTransaction().replace(R.id.frame_container, search).commit()
    }
}

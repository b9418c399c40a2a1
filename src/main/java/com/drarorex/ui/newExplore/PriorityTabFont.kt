package com.drarorex.ui.newExplore

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarorex.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.delay

/**
 * If factTab is null, this still waits and loads the font, but selects, records and styles
 * nothing.
 */
internal suspend fun applyPriorityTabFont(factTab: TabLayout.Tab?, fragment: SearchNewExploreFragment) {
    delay(100)

    factTab?.select()

    val typeface = Typeface.createFromAsset(fragment.context?.assets, "fonts/KPSans-Regular.otf")

    factTab?.let { fragment.setTextConstValue(it.text.toString()) }

    // The tab strip is the first child of the TabLayout; each tab view sits in it at the tab's position
    val view: View? = factTab?.position?.let {
        val tabLayout = fragment.view!!.findViewById<TabLayout>(R.id.tab_layout_explore)
        (tabLayout.getChildAt(0) as ViewGroup).getChildAt(it)
    }

    // A tab view holds its label as the second child
    if (view is LinearLayout) {
        val textView = view.getChildAt(1)
        if (textView is TextView) {
            // Only this tab's label gets the bold asset font; other tabs keep their current
            // typeface.
            textView.setTypeface(typeface, Typeface.BOLD)
        }
    }
}

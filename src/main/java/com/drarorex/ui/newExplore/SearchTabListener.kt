/*
 * Reacts to tab changes on the explore search screen by writing shared state into
 * SearchNewExploreFragment and restyling the tab labels. Selecting a tab resets the page to 1,
 * maps the tab's text to a category integer and picks the suggestion adapter for that category.
 * Restaurant or bar categories then either rebuild the UI or send the user to the host activity's
 * location screen. When the search box has focus, a Mixpanel search-bar event goes out on the
 * fragment's ioScope. Selected and reselected tabs get a bold label font and unselected ones a
 * light font, and changeTabValue runs on selections made while mTabSelectedFirstTime is false.
 */
package com.drarorex.ui.newExplore

import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularEditText
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

class SearchTabListener(val fragment: SearchNewExploreFragment) : TabLayout.OnTabSelectedListener {

    /**
     * Reselection makes the label bold again and passes the tab text to setTextConstValue, but it
     * leaves the category and page unchanged.
     */
    override fun onTabReselected(p0: TabLayout.Tab?) {
        fragment.context?.let {
            val font = Typeface.createFromAsset(it.assets, "fonts/KPSans-Regular.otf")
            p0?.let { fragment.setTextConstValue(it.text.toString()) }
            var view: View? = null
            if (p0 != null)
                // The TabLayout's child 0 is the strip that holds one view per tab, so the tab's
                // position indexes straight into it. The label must be child 1 of that
                // LinearLayout.
                view = (fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(0) as ViewGroup).getChildAt(p0.position)
            val tv = (view as LinearLayout).getChildAt(1) as TextView
            if (font != null)
                tv.setTypeface(font, Typeface.BOLD)
        }
    }

    /**
     * Only the label font changes here; no fragment state is touched.
     */
    override fun onTabUnselected(p0: TabLayout.Tab?) {
        fragment.context?.let {
            val font = Typeface.createFromAsset(it.assets, "fonts/sf-ui-text-light.otf")
            var view: View? = null
            if (p0 != null)
                view = (fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(0) as ViewGroup).getChildAt(p0.position)
            val tv1 = (view as LinearLayout).getChildAt(1) as TextView
            if (font != null)
                tv1.setTypeface(font, Typeface.NORMAL)
        }
    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        fragment.clearTabDataIFSearchedOpened()
        val view = fragment.requireView().findViewById<RecyclerView>(R.id.list_results)
        fragment.setPadding(0, 0, 0, view)
        // Paging restarts for the new category, so switching from page 3 of Movies loads Books
        // from page 1.
        fragment.mPage = 1
        // Tabs are matched by their visible text against string resources, and a tab that matches
        // none leaves mCategory at its previous value. Podcast and food/drink use
        // setSuggestionRBPAdapter and the other tabs use setSuggestionAdapter. People sets no
        // adapter; it hides the no-result layout and the bottom label instead.
        if (p0?.text == fragment.getString(R.string.movies_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.MOVIE)
            fragment.setSuggestionAdapter()
        } else if (p0?.text == fragment.getString(R.string.tv_show_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.SERIES)
            fragment.setSuggestionAdapter()
        } else if (p0?.text == fragment.getString(R.string.books_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.BOOK)
            fragment.setSuggestionAdapter()
        } else if (p0?.text == fragment.getString(R.string.podcast_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.PODCAST)
            fragment.setSuggestionRBPAdapter()
        } else if (p0?.text == fragment.getString(R.string.people_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.PEOPLE)
            val layout = fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
            layout.makeGone()
            val txtBottomLabelView = fragment.requireView().findViewById<TextView>(R.id.txt_search_bottom)
            txtBottomLabelView?.makeGone()
        } else if (p0?.text == fragment.getString(R.string.food_drink_tab)) {
            fragment.mCategory = Utils.getCategoryInteger(Category.RESTAURANT)
            fragment.setSuggestionRBPAdapter()
        }
        // Location-based categories need location access first
        if (fragment.mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || fragment.mCategory == Utils.getCategoryInteger(Category.BAR)) {
            // Arriving from the food-and-drink deep dive skips the location prompt and calls
            // initUI directly. Otherwise the prompt is shown only when the host is a
            // DashboardActivity or a NavigationActivity.
            if (fragment.mIsFromFDDeepDive) {
                fragment.initUI()
            } else {
                if (fragment.lifecycleActivity is DashboardActivity) {
                    (fragment.lifecycleActivity as DashboardActivity).showLocationEnableFragment()
                } else if (fragment.lifecycleActivity is NavigationActivity) {
                    (fragment.lifecycleActivity as NavigationActivity).showLocationEnableFragment()
                }
            }
        }
        // The analytics event is sent only while the search box has focus; a missing field counts
        // as having no focus.
        if (fragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hasFocus() == true) {
            fragment.ioScope.launch {
                // The source checks run in order, so fromRate wins over both feed flags, and "Find
                // section" is the fallback.
                if (fragment.fromRate){
                    Log.e("Coming_here", "rate_section")
                    MixPanelUtils.searchBarSelect("Rate section", fragment.mCategory)
                }else if (fragment.mIsFromFollowingFeed){
                    // A category of 0 is replaced by the first entry of Utils.categoryList, or by
                    // 0 again if that list is empty.
                    if (fragment.mCategory != 0) {
                        Log.e("Coming_here", "following_feed_two")
                        MixPanelUtils.searchBarSelectFeed("Friends section", fragment.mCategory)
                    } else {
                        Log.e("Coming_here", "following_feed_one")
                        MixPanelUtils.searchBarSelectFeed("Friends section", if (Utils.categoryList.isNotEmpty()) Utils.categoryList.first() else 0)
                    }
                }else if (fragment.mIsFromForYouFeed){
                    if (fragment.mCategory != 0) {
                        Log.e("Coming_here", "for_you_feed_one")
                        MixPanelUtils.searchBarSelectFeed("For You section", fragment.mCategory)
                    } else {
                        Log.e("Coming_here", "for_you_feed_one")
                        MixPanelUtils.searchBarSelectFeed("For You section", if (Utils.categoryList.isNotEmpty()) Utils.categoryList.first() else 0)
                    }
                }else {
                    Log.e("Coming_here", "find_section")
                    MixPanelUtils.searchBarSelect("Find section", fragment.mCategory)
                }
            }
        }
        val font = Typeface.createFromAsset(fragment.context?.assets, "fonts/KPSans-Regular.otf")
        p0?.let { fragment.setTextConstValue(it.text.toString()) }
        var tabView: View? = null
        if (p0 != null)
            tabView = (fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(0) as ViewGroup).getChildAt(p0.position)
        val tv = (tabView as LinearLayout).getChildAt(1) as TextView
        tv.setTypeface(font, Typeface.BOLD)

        // changeTabValue is skipped while mTabSelectedFirstTime is true. Clearing the flag
        // afterwards means each later selection calls it.
        if (!fragment.mTabSelectedFirstTime)
            fragment.changeTabValue()
        fragment.mTabSelectedFirstTime = false
    }
}

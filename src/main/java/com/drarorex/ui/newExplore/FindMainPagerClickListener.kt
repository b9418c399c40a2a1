/*
 * Turns a click on the Find pager into navigation: it fills a Bundle with search arguments and
 * hands a new SearchNewExploreFragment to the pager fragment's addFragment. For categories 1 and
 * 2, it first overwrites the pager fragment's mCategory with the category of the selected food or
 * drinks tab.
 */
package com.drarorex.ui.newExplore

import android.os.Bundle
import android.view.View
import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class FindMainPagerClickListener(private val pagerFragment : FindMainPagerFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val bundle = Bundle()

        // The analytics call is launched on ioScope and not awaited, so navigation does not wait
        // for it.
        pagerFragment.ioScope.launch {
            recordFindNotificationVisit()
        }

        if (pagerFragment.mCategory == 1 || pagerFragment.mCategory == 2) {
            // Pass the location along and narrow the category to the selected food/drinks tab
            bundle.putDouble("FD_LATITUDE", pagerFragment.mLatitude)
            bundle.putDouble("FD_LONGITUDE", pagerFragment.mLongitude)
            bundle.putString("FD_CITY_NAME", pagerFragment.mCityName)
            // This when is an expression with no else, so it must cover every FOOD/DRINKS value,
            // and its result replaces mCategory on the fragment itself.
            pagerFragment.mCategory =  when(Utils.mCurrentSelectedTabInFoodAndDrinks) {
                Constants.EATANDBAR.FOOD -> Utils.getCategoryInteger(Category.RESTAURANT)

                Constants.EATANDBAR.DRINKS -> Utils.getCategoryInteger(Category.BAR)
            }
        }

        val searchFragment = SearchNewExploreFragment()
        bundle.putBoolean("FD_FROM_DEEP_DIVE", true)
        // view!! throws if the fragment has no view at click time.
        bundle.putInt("currentItem", pagerFragment.view!!.findViewById<NoSwipeViewPager>(R.id.viewpager_explore).currentItem)
        bundle.putInt("category", pagerFragment.mCategory ?: 0)
        bundle.putBoolean("from_explore_tab", true)
        bundle.putString("from_rate_category", Utils.getCategoryName(pagerFragment.mCategory ?: 0))
        searchFragment.arguments = bundle
        pagerFragment.addFragment(searchFragment, true, false)
    }
}

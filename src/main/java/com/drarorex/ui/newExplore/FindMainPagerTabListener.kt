/*
 * Reacts to taps on the Find screen's tab bar by updating the owning FindMainPagerFragment. Each
 * tab's label is matched against string resources to set owner.mCategory and the search heading,
 * and on selection also the current explorer section. Selected and reselected tabs get their label
 * drawn bold, and unselected ones go back to normal weight; the label is found by walking the
 * TabLayout's view tree. On selection the listener also starts page status requests, refreshes the
 * page and sends analytics events through coroutines on owner's scopes. It skips the page work on
 * the very first selection, using owner.mTabSelectedFirstTime.
 */
package com.drarorex.ui.newExplore

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarorex.R
import com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkFragment
import com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment
import com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.EXPLOERERTAB
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: every read and write goes through owner, whose view must exist
 * whenever a callback fires, since owner.view!! is used throughout.
 */
class FindMainPagerTabListener(
    val owner: FindMainPagerFragment
) : TabLayout.OnTabSelectedListener {

    /**
     * Repeats the category and heading update for a tab that is tapped again. It leaves the
     * explorer section unchanged and starts no request or analytics event. For the food and drink
     * tab it always sets the restaurant category, whatever food/drinks sub-tab is chosen.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab?.text == owner.resources.getString(R.string.movies_tab)) {
            owner.mCategory = Utils.getCategoryInteger(Category.MOVIE)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_movie_heading)
        } else if (tab?.text == owner.resources.getString(R.string.tv_show_tab)) {
            owner.mCategory = Utils.getCategoryInteger(Category.SERIES)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_tv_show_heading)
        } else if (tab?.text == owner.resources.getString(R.string.books_tab)) {
            owner.mCategory = Utils.getCategoryInteger(Category.BOOK)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_book_heading)
        } else if (tab?.text == owner.resources.getString(R.string.podcast_tab)) {
            owner.mCategory = Utils.getCategoryInteger(Category.PODCAST)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_podcast_heading)
        } else if (tab?.text == owner.getString(R.string.food_drink_tab)) {
            owner.mCategory = Utils.getCategoryInteger(Category.RESTAURANT)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_food_drink_heading)
        } else if (tab?.text == owner.resources.getString(R.string.people_tab)) {
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_people_heading)
            owner.mCategory = Utils.getCategoryInteger(Category.PEOPLE)
        }

        // Every callback loads this same regular font file; the weight comes from the style passed
        // to setTypeface, which synthesises bold when the face has no bold variant.
        val bold2 = Typeface.createFromAsset(
            owner.context?.assets,
            "fonts/KPSans-Regular.otf"
        )

        if (tab != null) {
            owner.setTextConstValue(tab.text.toString())
        }
        // The TabLayout's first child holds one view per tab, in tab order. Each tab view is cast
        // to a LinearLayout whose second child is cast to the label TextView, so any other tab
        // layout fails these casts.
        val childLayout =
            (tab?.position?.let {
                (owner.view!!.findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(
                    0
                ) as ViewGroup).getChildAt(it)
            }) as LinearLayout
        val textView = childLayout.getChildAt(1) as TextView
        textView.setTypeface(bold2, Typeface.BOLD)
    }

    /**
     * Only the label weight changes here; the category and heading are left for the newly selected
     * tab's callback to set.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val bold2 = Typeface.createFromAsset(
            owner.context?.assets,
            "fonts/KPSans-Regular.otf"
        )

        val childLayout =
            (tab?.position?.let {
                (owner.view!!.findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(
                    0
                ) as ViewGroup).getChildAt(it)
            }) as LinearLayout
        val textView = childLayout.getChildAt(1) as TextView
        textView.setTypeface(bold2, Typeface.NORMAL)
    }

    /**
     * Category and heading are set first because the refresh, analytics and tab-switch steps
     * further down all read owner.mCategory.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab?.text == owner.resources.getString(R.string.movies_tab)) {
            Utils.setCurrentExplorerSection(EXPLOERERTAB.MOVIES)
            owner.mCategory = Utils.getCategoryInteger(Category.MOVIE)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_movie_heading)
        } else if (tab?.text == owner.resources.getString(R.string.tv_show_tab)) {
            Utils.setCurrentExplorerSection(EXPLOERERTAB.TVSHOWS)
            owner.mCategory = Utils.getCategoryInteger(Category.SERIES)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_tv_show_heading)
        } else if (tab?.text == owner.resources.getString(R.string.books_tab)) {
            Utils.setCurrentExplorerSection(EXPLOERERTAB.BOOKS)
            owner.mCategory = Utils.getCategoryInteger(Category.BOOK)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_book_heading)
        } else if (tab?.text == owner.resources.getString(R.string.podcast_tab)) {
            Utils.setCurrentExplorerSection(EXPLOERERTAB.PODCASTS)
            owner.mCategory = Utils.getCategoryInteger(Category.PODCAST)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_podcast_heading)
        } else if (tab?.text == owner.resources.getString(R.string.people_tab)) {
            Utils.setCurrentExplorerSection(EXPLOERERTAB.PEOPLE)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_people_heading)
            owner.mCategory = Utils.getCategoryInteger(Category.PEOPLE)
            // isFromAddButton suppresses the people-category event for one selection and is
            // cleared right after, whatever its value.
            if (!owner.isFromAddButton) {
                owner.ioScope.launch {
                    owner.trackPeopleCategoryClick()
                }
            }
            owner.isFromAddButton = false
        } else if (tab?.text == owner.getString(R.string.food_drink_tab)) {
            // Chooses restaurant or bar from the sub-tab last picked inside the food and drink
            // page. The when has no else branch, so it compiles only while it covers every
            // EATANDBAR value.
            owner.mCategory = when (Utils.mCurrentSelectedTabInFoodAndDrinks) {
                Constants.EATANDBAR.FOOD -> Utils.getCategoryInteger(Category.RESTAURANT)
                Constants.EATANDBAR.DRINKS -> Utils.getCategoryInteger(Category.BAR)
            }
            Utils.setCurrentExplorerSection(EXPLOERERTAB.FOODANDDRINKS)
            owner.view!!.findViewById<SfuiRegularTextView>(R.id.txt_search_explore)?.text = owner.getString(R.string.search_food_drink_heading)
        }
        // Looked up by tab position, so the adapter's page order must follow the tab order. The
        // first selection comes before the pages exist, so it asks no page for its status.
        val currentFragment = tab?.position?.let { owner.mViewPagerAdapter?.getItem(it) }
        // This check and the refresh below both read mTabSelectedFirstTime before it is cleared
        // further down, so the first selection skips both.
        if (!owner.mTabSelectedFirstTime && currentFragment is TestMsbExploreFragment) {
            owner.ioScope.launch {
                hitMsbSuperCommunityStatus(currentFragment)
            }
        } else if (!owner.mTabSelectedFirstTime && currentFragment is TestPodCastFindFragment) {
            owner.ioScope.launch {
                hitPodCastSuperCommunityStatus(currentFragment)
            }
        }
        // Syncs data to the pager's current item, not to tab.position.
        owner.positionWiseDataSet(owner.view!!.findViewById<NoSwipeViewPager>(R.id.viewpager_explore).currentItem)
        owner.setTextConstValue(tab?.text.toString())
        val bold2 = Typeface.createFromAsset(
            owner.context?.assets,
            "fonts/KPSans-Regular.otf"
        )
        val childLayout =
            (tab?.position?.let {
                (owner.view!!.findViewById<TabLayout>(R.id.tab_layout_explore).getChildAt(
                    0
                ) as ViewGroup).getChildAt(it)
            }) as LinearLayout
                val textView = childLayout.getChildAt(1) as TextView
                textView.setTypeface(bold2, Typeface.BOLD)
        // on every selection after the first one, refresh the selected page
        if (!owner.mTabSelectedFirstTime) {
            // On every selection after the first, tab must be non-null here.
            val currentPosition = tab!!.position
            val currentFragmentHit =
                owner.mViewPagerAdapter?.getItem(currentPosition)
            if (currentFragmentHit is TestMsbExploreFragment) {
                currentFragmentHit.hitApiWithDelay()
            } else if (currentFragmentHit is TestPodCastFindFragment) {
                currentFragmentHit.hitApiWithDelay()
            }else if (currentFragmentHit is FindFoodDrinkFragment){
                // The food and drink page gets no delayed API hit;
                // owner.showLocationEnableFromPager runs on uiScope instead.
                owner.uiScope.launch {
                    owner.showLocationEnableFromPager()
                }
            }
        } else {
            // Cleared only here, after every first-selection check above has already read it.
            owner.mTabSelectedFirstTime = false
        }

        // For a category value of 1, the city variant is sent only when
        // owner.locationEventRegister is true, and otherwise nothing is sent. Every other category
        // value sends the plain category event.
        if (owner.mCategory != 1) {
            owner.ioScope.launch {
                owner.trackFindCategoryClick()
            }
        }
         else {
             if(owner.locationEventRegister) {
                 owner.ioScope.launch {
                     owner.trackFindCategoryClickWithCity()
                 }
             }
        }

        // For restaurant or bar, the food and drink page records the tab switch itself, and only
        // when the page at tab.position is that fragment. Every other category is recorded by
        // owner.
        if (owner.mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || owner.mCategory == Utils.getCategoryInteger(
                Category.BAR
            )
        ) {
            if (currentFragment is FindFoodDrinkFragment){
                currentFragment.markTabSwitchEvent()
            }
        } else {
            owner.markTabSwitchEvent()
        }
    }
}

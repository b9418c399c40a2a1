/*
 * Hosts a non-swipeable pager with a food page and a drinks page for rating on a map, and reacts
 * to EventBus events. A data-loaded event enables the filter control, and a CollectionRequest
 * event shows or hides the filter-count badge. The fragment is registered from onCreate to
 * onDestroy, so events can arrive when no view exists; the subscribers check for that first.
 * onViewCreated builds the pager and then clears both stored filters. The stored-filter readers
 * send their parsed or default request through filterItems, so the badge logic lives in one place.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.EXPLOERERTAB
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

class RateScreenMapPagerFragment : BaseFragment() {
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    private var toggleFood = true
    private var toggleDrinks = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration outlasts the view's lifetime, so every subscriber here must guard against a
        // missing view before calling requireView.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_new_save_eat_and_drink, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        init()
        resetOldFilters()
    }

    private fun init() {
        // Resets the shared selected-tab state to food, which matches the page added first below.
        Utils.mCurrentSelectedTabInFoodAndDrinks = Constants.EATANDBAR.FOOD
        childFragmentManager.let {
            // Uses the child fragment manager, so the page fragments follow this fragment's
            // lifecycle.
            mViewPagerAdapter = ViewPagerFriendsAdapter(it)
        }
        // The order in which pages are added fixes their indices: food is page 0 and drinks is
        // page 1.
        mViewPagerAdapter?.addFragment(FoodMapRateFragment(), "")
        mViewPagerAdapter?.addFragment(DrinksMapRateFragment(), "")
        // The pager is gone in the shared layout until this screen shows it over the map.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks).adapter = mViewPagerAdapter
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks).makeVisible()
    }

    /**
     * Gives the chosen tab's label the selected drawable and makes the other label transparent.
     * context?.apply skips this when the fragment is detached, and inside it this is the Context
     * passed to getColor. Any other enum value leaves both labels unchanged.
     */
    private fun manageTabSelection(section: Constants.EATANDBAR) {
        when (section) {
            Constants.EATANDBAR.FOOD -> {
                context?.apply {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(R.drawable.drawable_tab_selected)
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.transparent
                        )
                    )
                }
            }
            Constants.EATANDBAR.DRINKS -> {
                context?.apply {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.transparent
                        )
                    )
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(R.drawable.drawable_tab_selected)
                }
            }
            else -> {}
        }
    }

    private fun checkFoodFilter() {
        // A missing or empty stored value falls back to a request with filterCount 0, which hides
        // the badge in filterItems.
        val selectedFilter = Preferences.prefs?.getString("restaurant_filter", "")
        val collectionRequest = if (!selectedFilter.isNullOrEmpty()) {
            // Turns the stored JSON back into a CollectionRequest so its filterCount can drive the
            // badge.
            Gson().fromJson(selectedFilter, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }
        filterItems(collectionRequest)
    }

    private fun checkRBFilter() {
        // Same flow as checkFoodFilter, but it reads the bar_filter key instead of
        // restaurant_filter.
        val selectedFilter = Preferences.prefs?.getString("bar_filter", "")
        val collectionRequest = if (!selectedFilter.isNullOrEmpty()) {
            Gson().fromJson(selectedFilter, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }
        filterItems(collectionRequest)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataLoadedOnTabNotifier(filterData: ExploreMSBRBDataLoaded) {
        // Events may arrive before onCreateView or after onDestroyView, when requireView would
        // throw, so they are dropped then.
        if (view == null) return
        enableDisableFilter(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // Filter events that belong to other explorer sections are ignored, so this badge only
        // reflects the food-and-drinks filters.
        if (Utils.currentExplorerSection != EXPLOERERTAB.FOODANDDRINKS) return
        if (view == null) return
        // For example, filterCount 3 shows the badge with the text "3", while 0 hides the badge
        // entirely.
        if (filterData.filterCount != 0) {
            requireView().findViewById<TextView>(R.id.text_filter_count).makeVisible()
            requireView().findViewById<TextView>(R.id.text_filter_count).text =
                filterData.filterCount.toString()
        } else {
            requireView().findViewById<TextView>(R.id.text_filter_count).makeGone()
        }
    }

    private fun enableDisableFilter(status: Boolean) {
        // Sets both flags, so while status is false the filter layout neither takes clicks nor
        // looks enabled.
        requireView().findViewById<View>(R.id.layout_filter).isClickable = status
        requireView().findViewById<View>(R.id.layout_filter).isEnabled = status
    }

    private fun resetOldFilters() {
        // Runs every time the view is created and clears both stored filters. A later
        // stored-filter check then reads an empty string and takes the zero-count default.
        Preferences.prefs?.saveValue("restaurant_filter", "")
        Preferences.prefs?.saveValue("bar_filter", "")
    }

    fun showLocationEnableFragment() {
        // Delegates only when the host is DashboardActivity and location is flagged as disabled;
        // in every other case nothing happens.
        if (lifecycleActivity is DashboardActivity && !Utils.mIsLocationEnable) {
            (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
        }
    }
}

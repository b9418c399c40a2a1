/*
 * Shows a food-and-drinks map screen. It uses a pager with swiping turned off that holds one
 * FoodMapFragment, plus a two-button tab bar that changes that child's category instead of
 * changing pages. The host registers with EventBus in onCreate. onViewCreated then builds the
 * adapter, wires the listeners and the child callback, and clears any saved filters, in that
 * order. A tab click sets the child's category, restyles the tabs, stores the choice in Utils and
 * reads that tab's saved filter JSON into filterItems. filterItems is also an EventBus subscriber,
 * so both paths update the filter badge. Bottom-sheet events from the child hide or show the tab
 * bar and are rebroadcast, and activity results are passed on to the child.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.callbacks.OnActionListener
import com.drarorex.utils.BOTTOMSHEETSTATUS
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class EatDrinksMapPagerFragment : BaseFragment() {

    /**
     * Created once in init and kept for the life of this instance, so the same child fragment is
     * reattached whenever the view is rebuilt.
     */
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps mViewPagerAdapter and the EventBus registration through
        // configuration changes, since onCreate and onDestroy do not run again for it.
        retainInstance = true
        // The registration lasts from here until onDestroy, so filterItems and
        // dataLoadedOnTabNotifier can receive events while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_eat_and_drinks, container, false)
        return root
    }

    companion object {
        /**
         * Factory method creating a new instance of this fragment.
         * The parameters are not used.
         *
         * @return A new instance of fragment EatDrinksMapPagerFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            EatDrinksMapPagerFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setFragmentCallBack, which casts getItem(0) to FoodMapFragment and
        // would fail if the adapter were still null.
        init()
        setListener()
        setFragmentCallBack()
        // Clearing the saved filters on every view creation means checkFoodFilter and
        // checkRBFilter see an empty string and report a count of 0 until a filter is saved again.
        resetOldFilters()
    }

    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("restaurant_filter", "")
        Preferences.prefs?.saveValue("bar_filter", "")
    }

    /**
     * Default Tabbing
     * **/
    private fun init() {
        // The default tab is FOOD, matching the category the child starts with; the value is kept
        // in Utils, where other classes can read it.
        Utils.mCurrentSelectedTabInFoodAndDrinks = Constants.EATANDBAR.FOOD

        // The adapter is only built the first time; when the view is recreated, the existing
        // adapter and its single child are attached to the new ViewPager.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
            mViewPagerAdapter?.addFragment(FoodMapFragment(), "")
        }
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks)?.adapter =
            mViewPagerAdapter
        // Swiping is off, so page 0 is only changed through the tab buttons calling
        // updateCategory.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks)?.setPagingEnabled(false)
    }

    /**
     * Reads the saved restaurant filter and updates the filter count
     * **/
    private fun checkFoodFilter() {
        val collectionRequest: CollectionRequest
        val gson = Gson()
        val foodRequest = Preferences.prefs?.getString("restaurant_filter", "")
        // A null or empty saved value falls back to a request with filterCount 0, which makes
        // filterItems hide the badge; saved JSON with filterCount 3 would show "3".
        collectionRequest = if (!foodRequest.isNullOrEmpty() && foodRequest.isNotEmpty()) {
            // Gson throws on malformed JSON, so the stored string must be a serialized
            // CollectionRequest.
            gson.fromJson(foodRequest, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }
        filterItems(collectionRequest)
    }

    /**
     * Reads the saved bar filter and updates the filter count
     * **/
    private fun checkRBFilter() {
        val collectionRequest: CollectionRequest
        val gson = Gson()
        // This is the same logic as checkFoodFilter, but it reads the "bar_filter" key, so the
        // badge shows the drinks tab's own saved filter.
        val foodRequest = Preferences.prefs?.getString("bar_filter", "")
        collectionRequest = if (!foodRequest.isNullOrEmpty() && foodRequest.isNotEmpty()) {
            gson.fromJson(foodRequest, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }
        filterItems(collectionRequest)
    }

    /**
     * Listens to the bottom sheet expand/collapse callbacks of the child
     * [FoodMapFragment]
     * **/
    private fun setFragmentCallBack() {
        (mViewPagerAdapter?.getItem(0) as FoodMapFragment).setCallBackListener(object :
            OnActionListener {

            // When the child's bottom sheet expands, the tab bar is taken out of the layout and
            // EXPANDED is broadcast to other subscribers.
            override fun onExpand() {
                requireView().findViewById<View>(R.id.layout_tab)?.makeGone()
                EventBus.getDefault().post(BOTTOMSHEETSTATUS.EXPANDED)
            }

            // This mirrors onExpand: the tab bar returns and COLLAPSED is broadcast.
            override fun onCollapsed() {
                requireView().findViewById<View>(R.id.layout_tab)?.makeVisible()
                EventBus.getDefault().post(BOTTOMSHEETSTATUS.COLLAPSED)
            }

        })
    }

    /**
     * Un-Register Event Bus Implementation for Dismissed Fragment
     * **/
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in onCreate, so events stop only when
        // the instance itself is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Triggers the API calls of the currently selected child fragment.
     * **/
    fun callFragmentApi() {
        // If the pager view is not found, the index falls back to page 0.
        val selectedTab = requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks)?.currentItem ?: 0
        // The call is dispatched by the child's runtime type; any other type, or a null adapter,
        // does nothing.
        when (val item = mViewPagerAdapter?.getItem(selectedTab)) {
            is FoodMapFragment -> {
                item.hitAllApis()
            }

            is DrinksMapFragment -> {
                item.hitAllApis()
            }
        }
    }

    /**
     * Overriding tab selection event(manually)
     * */

    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setOnClickListener {
            // Both tab buttons act on page 0. The category is set before hitAllApis, so the reload
            // fetches data for the newly chosen category.
            when (val adapter: Fragment? = mViewPagerAdapter?.getItem(0)) {
                is FoodMapFragment -> {
                    adapter.updateCategory(Constants.EATANDBAR.FOOD)
                    adapter.hitAllApis()
                }
            }
            manageTabSelection(Constants.EATANDBAR.FOOD)
            Utils.mCurrentSelectedTabInFoodAndDrinks = Constants.EATANDBAR.FOOD
            // The badge is refreshed from the restaurant filter saved for this tab.
            checkFoodFilter()
            // Analytics are logged in a coroutine tied to the fragment's lifecycle, so the call is
            // dropped if the fragment is destroyed first.
            lifecycleScope.launch {
                val bundle = Bundle()
                bundle.putString("tab", "eat")
                Utils.logFireBaseEvents("eat_and_drink_toggle", bundle)
            }
        }
        // This mirrors the food button but selects DRINKS, reads the bar filter and logs "drink".
        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setOnClickListener {
            when (val adapter: Fragment? = mViewPagerAdapter?.getItem(0)) {
                is FoodMapFragment -> {
                    adapter.updateCategory(Constants.EATANDBAR.DRINKS)
                    adapter.hitAllApis()
                }
            }
            manageTabSelection(Constants.EATANDBAR.DRINKS)
            Utils.mCurrentSelectedTabInFoodAndDrinks = Constants.EATANDBAR.DRINKS
            checkRBFilter()
            lifecycleScope.launch {
                val bundle = Bundle()
                bundle.putString("tab", "drink")
                Utils.logFireBaseEvents("eat_and_drink_toggle", bundle)
            }
        }
        // This button only works once enableDisableFilter(true) has run after a data-loaded event;
        // the dialog then opens on the current page's child.
        requireView().findViewById<ConstraintLayout>(R.id.layout_filter)?.setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.layout_filter)?.performClickAnimation(true)
            val selectedTab = requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_eat_drinks).currentItem
            when (val item = mViewPagerAdapter?.getItem(selectedTab)) {
                is FoodMapFragment -> {
                    item.callFilterDialog()
                }

                is DrinksMapFragment -> {
                    item.callFilterDialog()
                }
            }
        }

    }

    /**
     * Helps to Manage Custom Tab Selections For [Constants.EATANDBAR.FOOD] and [Constants.EATANDBAR.DRINKS]
     **/
    private fun manageTabSelection(section: Constants.EATANDBAR) {
        // In dark mode both tabs keep the selected drawable and only the tint marks the active
        // one. In light mode the active tab gets the drawable and the other becomes transparent.
        // Nothing changes if the fragment has no context.
        when (section) {
            Constants.EATANDBAR.FOOD -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food)
                            .backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.dark_mode_common_color
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks)
                            .backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.black
                        )
                    } else {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(
                            ContextCompat.getColor(it, R.color.transparent)
                        )
                    }
                }
            }
            Constants.EATANDBAR.DRINKS -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food)
                            .backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.black
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks)
                            .backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.dark_mode_common_color
                        )
                    } else {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(
                            ContextCompat.getColor(it, R.color.transparent)
                        )
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(
                            R.drawable.drawable_tab_selected
                        )
                    }
                }
            }
        }
    }

    /**
     * Start Google Places autocomplete for picking a location
     * **/
    fun getPlaceFromGoogle() {

        // Set the fields to specify which types of place data to return.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = lifecycleActivity?.let {
            // Overlay-mode Places autocomplete returns only the place ID, name and coordinates.
            Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields
            ).build(it)
        }
        // The picked place comes back through onActivityResult with request code 1.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the child whatever its request code, so the child has to check
        // the code itself.
        super.onActivityResult(requestCode, resultCode, data)
        (mViewPagerAdapter?.getItem(0) as FoodMapFragment).onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    fun showGoogleLocationPicker() {
        // This only delegates to getPlaceFromGoogle.
        getPlaceFromGoogle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataLoadedOnTabNotifier(filterData: ExploreMSBRBDataLoaded) {
        // The event is used only as a signal; none of its contents are read before the filter
        // button is enabled.
        enableDisableFilter(true)
    }

    /**
     * EventBus integration to Hide/Show the filter count.
     * **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // A null filterCount is treated as 0, which hides the badge.
        val count = filterData.filterCount ?: 0
        if (count == 0) {
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeGone()
        } else {
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeVisible()
            // For example, filterCount 2 sets the badge text to "2".
            view?.findViewById<TextView>(R.id.text_filter_count)?.text =
                filterData.filterCount.toString()
        }
        val item = mViewPagerAdapter?.getItem(0)
        if (item is FoodMapFragment){
            // The same count goes to the child's bottom sheet so both badges match; it is skipped
            // if page 0 is not a FoodMapFragment.
            item.bottomSheetFilterCount(count)
        }
    }

    private fun enableDisableFilter(status: Boolean) {
        // Clickable and enabled are set together, so the button ignores taps and shows its
        // disabled state at the same time.
        requireView().findViewById<ConstraintLayout>(R.id.layout_filter).isClickable = status
        requireView().findViewById<ConstraintLayout>(R.id.layout_filter).isEnabled = status
    }

    fun showLocationEnableFragment() {
        // The location prompt is shown only when the host is a DashboardActivity and Utils reports
        // that location is not enabled.
        if (lifecycleActivity is DashboardActivity) {
            if (!Utils.mIsLocationEnable) {
                (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
            }
        }

    }

}

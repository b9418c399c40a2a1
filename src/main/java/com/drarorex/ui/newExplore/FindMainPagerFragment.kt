/*
 * Shows the Find screen: a pager with one tab per category from the dashboard's category list, a
 * search entry, a notification badge with a shortcut, and a second shortcut that adds a friends
 * page. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so its
 * subscribers run for the whole fragment lifetime, even while no view exists. onViewCreated
 * resolves colours, wires clicks, builds the adapter once per instance, attaches it to the pager
 * once per view, and then restores the badge from preferences. Location, notification and tab-jump
 * events only update fields or the badge. Each tab selection turns the latest coordinates and city
 * into a SelectedLocation and hands it to the selected page.
 */
package com.drarorex.ui.newExplore

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.NotificationCount
import com.drarorex.data.UpdateBottomNaviCount
import com.drarorex.data.foreventbus.FindMoreFriends
import com.drarorex.data.foreventbus.LocationUpdateForSearch
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.searchForFriends.SearchForFriendFragment
import com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkFragment
import com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment
import com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.replaceFragmentsWithAnimations
import com.drarorex.utils.saveValue
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.android.synthetic.main.find_section_main_container.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

/**
 * The adapter and all location fields live as long as the fragment instance, not its view, so a
 * recreated view reuses them and keeps the tabs built first.
 */
class FindMainPagerFragment : BaseFragment() {
    /**
     * Rebuilt on every tab selection after the first and read by positionWiseDataSet; it stays
     * null until then.
     */
    private var mSelectedLocation: SelectedLocation? = null
    /**
     * Becomes true on the first LocationUpdateForSearch and never resets, so the category
     * analytics event fires once per instance.
     */
    internal var locationEventRegister = false
    private var locBoolean: Boolean = false
    /**
     * Coordinates start at 0.0 and are overwritten by both location subscribers; whichever event
     * arrives last wins.
     */
    internal var mLatitude: Double = 0.0
    internal var mLongitude: Double = 0.0
    /**
     * Set only by setPeopleTabSelected: true for "peopleSearch", false for "people".
     */
    internal var isFromAddButton = false
    internal var mCityName: String? = null
    private var mLocationName: String? = null
    /**
     * Given to the first page and to analytics with 0 as the null fallback, while the search click
     * falls back to Constants.ONE instead.
     */
    var mCategory: Int? = 0
    private var comingDirect: Boolean = false
    internal var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Starts true so that selections made while the pager is being set up do not load data or log
     * events.
     */
    internal var mTabSelectedFirstTime = true
    /**
     * Resolved in onViewCreated; they stay null without a context, and setTabTextColors then
     * receives 0 in their place.
     */
    private var mColorPurpleBlue: Int? = 0
    private var mColorExploreDefault: Int? = 0
    private var mColorWhite: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subscriber below either touches no view or reaches views through safe calls,
        // because events can arrive between onDestroyView and onDestroy.
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.find_section_main_container, container, false)
    }

    /**
     * Guards initPagerAdapter. Unlike the adapter, it is cleared per view by onDestroyView and
     * onConfigurationChanged.
     */
    private var mIsPagerLoaded: Boolean = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault = context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
        // Order matters: setUpFragmentsForTabs must create mViewPagerAdapter before
        // initPagerAdapter hands it to the pager. The badge is set last, once its view exists.
        setOnClickListener()
        setUpFragmentsForTabs()
        initPagerAdapter()
        setNotificationCount()
    }

    private fun setUpFragmentsForTabs() {
        // The adapter is built only once per fragment, on childFragmentManager, so later view
        // creations keep the same pages even if the dashboard's list has changed.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
            setPriorityFragments()
        }
    }

    private fun setOnClickListener() {
        // Opens SearchNewExploreFragment in R.id.frame_layout. Its arguments record that search
        // was opened from here, the type of the page on screen, and the category.
        txt_search_explore?.setOnClickListener {
            val bundle = Bundle()

            bundle.putBoolean(Constants.IS_SEARCH_DIRECT_EXPLORE, true)

            // The category follows the type of the page currently shown. Any other page type
            // leaves the category key unset.
            when (mViewPagerAdapter?.getItem(viewpager_explore.currentItem)) {
                is TestMsbExploreFragment -> bundle.putString(Constants.CATEGORY_AT_TIME_OF_SEARCHING, TestMsbExploreFragment::class.java.simpleName)
                is TestPodCastFindFragment -> bundle.putString(Constants.CATEGORY_AT_TIME_OF_SEARCHING, TestPodCastFindFragment::class.java.simpleName)
                is FindFoodDrinkFragment -> bundle.putString(Constants.CATEGORY_AT_TIME_OF_SEARCHING, FindFoodDrinkFragment::class.java.simpleName)
                is SearchForFriendFragment -> bundle.putString(Constants.CATEGORY_AT_TIME_OF_SEARCHING, SearchForFriendFragment::class.java.simpleName)
                else -> {
                }
            }

            // Only a null mCategory falls back to Constants.ONE; the default 0 is passed through
            // unchanged.
            bundle.putInt(Constants.EK_CATEGORY, mCategory ?: Constants.ONE)
            val searchFragment = SearchNewExploreFragment().apply {
                arguments = bundle
            }
            val gson = Gson()
            activity?.replaceFragmentsWithAnimations(searchFragment, R.id.frame_layout, true, SearchNewExploreFragment::class.java.simpleName, Constants.MOVE_UP_TRANS, gson)
        }

        img_notification_for_you_feed_from_find?.setOnClickListener {
            // The handler acts only when Utils.singleClick() returns true. The stored counts are
            // cleared on the IO scope and are not awaited, so NavigationActivity may start before
            // the clear has finished.
            if (Utils.singleClick()) {
                getIoScope().launch {
                    Preferences.prefs?.saveValue(Constants.NOTIFICATION_COUNT, null)
                    Preferences.prefs?.saveValue(Constants.NOTI_COUNT, 0)
                }
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("fragment_type", 110)
                startActivity(intent)
                shakeAnim()
            }
        }

        // Adds FindFriendsFragment in DISCOVER mode through BaseFragment.addFragment.
        img_rate_section_shortcut_from_find?.setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.DISCOVER), true)
        }
    }


    /**
     * Tab order follows the dashboard list: each entry is compared with the five category
     * integers, and a match appends its page. For example, a list of [podcast, movie] gives
     * podcasts at index 0 and movies at index 1. Null entries and unmatched values add nothing, a
     * repeated value adds a second tab, and a host that is not a DashboardActivity leaves the
     * adapter empty.
     */
    private fun setPriorityFragments() {
        if (getLifecycleActivity() is DashboardActivity) {
            val mDashboardActivity = getLifecycleActivity() as DashboardActivity
            for (categoryJsonList in mDashboardActivity.getListForFragments()) {

                val movie = Utils.getCategoryInteger(Category.MOVIE)

                if (categoryJsonList != null) {
                    if (movie == categoryJsonList) {

                        // Movies, series and books share TestMsbExploreFragment and differ only in
                        // the category integer passed to newInstance.
                        mViewPagerAdapter?.addFragment(TestMsbExploreFragment.newInstance(Utils.getCategoryInteger(Category.MOVIE)), getString(R.string.movies_tab))
                    }
                }


                val series = Utils.getCategoryInteger(Category.SERIES)

                if (categoryJsonList != null) {
                    if (series == categoryJsonList) {

                        mViewPagerAdapter?.addFragment(TestMsbExploreFragment.newInstance(Utils.getCategoryInteger(Category.SERIES)), getString(R.string.tv_show_tab))
                    }
                }


                val book = Utils.getCategoryInteger(Category.BOOK)

                if (categoryJsonList != null) {
                    if (book == categoryJsonList) {

                        mViewPagerAdapter?.addFragment(TestMsbExploreFragment.newInstance(Utils.getCategoryInteger(Category.BOOK)), getString(R.string.books_tab))
                    }
                }

                val pod = Utils.getCategoryInteger(Category.PODCAST)

                if (categoryJsonList != null) {
                    if (pod == categoryJsonList) {

                        mViewPagerAdapter?.addFragment(TestPodCastFindFragment.newInstance(Utils.getCategoryInteger(Category.PODCAST)), getString(R.string.podcast_tab))
                    }
                }

                val restaurant = Utils.getCategoryInteger(Category.RESTAURANT)

                if (categoryJsonList != null) {
                    if (restaurant == categoryJsonList) {

                        // Unlike the other pages, the food and drink page is created without a
                        // category; initPagerAdapter sets its mCategory only when it is the first
                        // page.
                        mViewPagerAdapter?.addFragment(FindFoodDrinkFragment(), getString(R.string.food_drink_tab))

                    }

                }

            }

        }
    }

    private fun initPagerAdapter() {
        // Runs once per load. onConfigurationChanged and onDestroyView clear the flag so the next
        // onViewCreated attaches the adapter and listener again.
        if (mIsPagerLoaded) return
        mIsPagerLoaded = true

        txt_search_explore?.makeVisible()
        viewpager_explore?.adapter = mViewPagerAdapter
        // With up to six pages kept alive on each side, a list holding each of the five categories
        // once never destroys a page when the user switches tabs.
        viewpager_explore?.setPagingEnabled(false)
        viewpager_explore?.offscreenPageLimit = 6
        if (getLifecycleActivity() is DashboardActivity) {
            val mParentActivity = getLifecycleActivity() as DashboardActivity
            // Clears the dashboard loader once the pager is attached.
            mParentActivity.showHideLoader(false)
        }

        tab_layout_explore?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Colours are also applied for the tab being left, so the strip is recoloured even
            // when the new tab's handler returns early during the first selection.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

                setTextConstValue(tab?.text.toString())

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selections are ignored while mTabSelectedFirstTime is true; FindMainPagerTabListener
                // clears it after the first selection.
                if (!mTabSelectedFirstTime) {
                    mSelectedLocation = SelectedLocation(mLatitude, mLongitude, mCityName, false, mLocationName)

                    // comingDirect becomes true only if the built location reports no latitude; it
                    // is passed with the location to the page.
                    comingDirect = mSelectedLocation?.locationLat == null

                    // A null tab is treated as position 0.
                    positionWiseDataSet(tab?.position ?: 0)

                    markTabSwitchEvent()

                    setTextConstValue(tab?.text.toString())
                }
            }
        })

        tab_layout_explore?.addOnTabSelectedListener(FindMainPagerTabListener(this))
        tab_layout_explore.setupWithViewPager(viewpager_explore)
        // Page 0 gets mCategory and its first load here, because the selection listener ignores
        // the first selection. Each branch also posts a different TestMsbExploreFragment flag
        // event from the IO scope. If the first page is food and drink, the dashboard is asked to
        // show its location-enable screen.
        viewpager_explore.setCurrentItem(0, true)
        val fragPos = mViewPagerAdapter?.getItem(0)
        if (fragPos is TestMsbExploreFragment) {
            fragPos.mCategory = mCategory

            (fragPos as TestMsbExploreFragment).hitApiWithDelay()
            getIoScope().launch {
                EventBus.getDefault().post(TestMsbExploreFragment.CloseTestPodCastFlag())
            }

        } else if (fragPos is TestPodCastFindFragment) {
            fragPos.mCategory = mCategory
            (fragPos as TestPodCastFindFragment).hitApiWithDelay()
            getIoScope().launch {
                EventBus.getDefault().post(TestMsbExploreFragment.CloseExploreFlag())
            }
        } else if (fragPos is FindFoodDrinkFragment) {

            fragPos.mCategory = mCategory
            getUiScope().launch {
                (getLifecycleActivity() as DashboardActivity).showLocationEnableFragment()

            }

        }
    }

    /**
     * Reads the count that onUpdateBottomCount saved under "noti_count", with 0 when nothing is
     * stored, so the badge survives view recreation.
     */
    private fun setNotificationCount() {
        Preferences.prefs?.let {
            manageNotificationBatch(it.getInt("noti_count", 0))
        }
    }


    /**
     * Only TestMsbExploreFragment and TestPodCastFindFragment pages receive the selection; other
     * page types get nothing. The call is a no-op while mSelectedLocation is null. The index
     * handed over is the pager's current item, not pos.
     */
    internal fun positionWiseDataSet(pos: Int) {
        val fragPos = mViewPagerAdapter?.getItem(pos)
        if (fragPos is TestMsbExploreFragment) {

            mSelectedLocation?.let { fragPos.setData(comingDirect, viewpager_explore.currentItem, it) }

        } else if (fragPos is TestPodCastFindFragment) {

            mSelectedLocation?.let { fragPos.setData(comingDirect, viewpager_explore.currentItem, it) }

        }
    }

    /**
     * Matches the tab title against the category string resources. Every matched title applies the
     * same pair: white for unselected text in dark theme, the explore default colour otherwise,
     * and purple-blue for the selected tab. A title that matches none leaves the colours
     * unchanged. Nothing is done without a context or an activity.
     */
    internal fun setTextConstValue(value: String) {
        if (value == resources.getText(R.string.people)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        } else if (value == resources.getText(R.string.movies_tab)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        } else if (value == resources.getText(R.string.tv_show_tab)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        } else if (value == resources.getText(R.string.books_tab)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        } else if (value == resources.getText(R.string.podcast_tab)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        } else if (value == getString(R.string.food_drink_tab)) {
            if (context != null) {
                getLifecycleActivity()?.applicationContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        tab_layout_explore.setTabTextColors(mColorWhite
                                ?: 0, mColorPurpleBlue ?: 0)
                    } else {
                        tab_layout_explore.setTabTextColors(mColorExploreDefault
                                ?: 0, mColorPurpleBlue ?: 0)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(location: SelectedLocation) {
        Log.i("checkvalueeeee", location.toString())
        // Missing coordinates become 0.0, but a missing name stays null, unlike
        // setLatLongCityFromFindCarousel, which turns it into an empty string.
        mLatitude = location.locationLat ?: 0.0
        mLongitude = location.locationLong ?: 0.0
        mCityName = location.locationName
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setPeopleTabSelected(findMoreFriends: FindMoreFriends) {
        // Both accepted texts move the pager to index 5 and differ only in isFromAddButton; any
        // other text is ignored.
        if (findMoreFriends.txt == "people") {
            isFromAddButton = false
            viewpager_explore?.setCurrentItem(5)
        } else if (findMoreFriends.txt == "peopleSearch") {
            isFromAddButton = true
            viewpager_explore?.setCurrentItem(5)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setLatLongCityFromFindCarousel(data: LocationUpdateForSearch) {
        // Because the city falls back to an empty string, mCityName is non-null after this and the
        // analytics block below always has a city to report.
        mCityName = data.cityName ?: ""
        mLatitude = data.latitude ?: 0.0
        mLongitude = data.longitude ?: 0.0


        // The category click is reported only once per fragment instance
        if (!locationEventRegister) {
            this.locationEventRegister = true
            getIoScope().launch {
                mCityName?.let {
                    MixPanelUtils.categoryFilterClick(mCategory
                            ?: 0, "Find category click", it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNotiCount(notificationCount: NotificationCount?) {
        // A null event or a null count becomes 0, which hides the badge.
        val count = notificationCount?.notificationCount ?: 0
        manageNotificationBatch(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBottomCount(bottomCount: UpdateBottomNaviCount?) {
        // The count is saved even when null, and setNotificationCount reads it back on the next
        // view. The badge itself changes only for a non-null count.
        Preferences.prefs?.saveValue("noti_count", bottomCount?.notificationCount)
        bottomCount?.notificationCount?.let {
            manageNotificationBatch(it)
        }

    }

    /**
     * Counts of zero or below hide the badge. Positive counts are shown in the form
     * Utils.getFormattedNotificationCount returns.
     */
    private fun manageNotificationBatch(count: Int) {
        if (count > 0) {
            txt_notification_count_from_find?.text = Utils.getFormattedNotificationCount(count)
            txt_notification_count_from_find?.makeVisible()
        } else {
            txt_notification_count_from_find?.makeGone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in onCreate; without it, the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this)

    }

    override fun onDestroyView() {
        // Cleared so the pager is set up again on the next view.
        mIsPagerLoaded = false
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        mIsPagerLoaded = false
        super.onConfigurationChanged(newConfig)
    }

    //region event
    internal fun markTabSwitchEvent() {
        // Runs on lifecycleScope, so the event is dropped if the fragment's lifecycle ends first.
        // The media type comes from mCategory, with 0 for null.
        lifecycleScope.launch {
            val logSwitchCategory = Bundle()
            logSwitchCategory.putString("mediatype", Utils.getEventCategoryName(mCategory
                    ?: 0))
            Utils.logFireBaseEvents("Switch_category", logSwitchCategory)
        }
    }


    private fun shakeAnim() {
        // The animation is loaded again on every notification click and played on the notification
        // icon.
        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        img_notification_for_you_feed_from_find.startAnimation(shakeAnim)
    }
    //end region event
}

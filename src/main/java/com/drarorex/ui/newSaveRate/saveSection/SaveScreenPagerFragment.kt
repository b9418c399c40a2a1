/*
 * Hosts the Saved section: a tabbed, non-swipeable ViewPager of category pages (SaveScreenFragment
 * list pages plus a SaveScreenMapPagerFragment for food and drinks), with a shared search box and
 * a location field above it. onViewCreated resolves colors and the location icon, wires the header
 * controls, and fills the page list in the order DashboardActivity gives. initPagerAdapter then
 * binds that list to the pager and TabLayout, at most once per configuration. Typed text, tab
 * changes and EventBus location updates are passed to the page on screen, which resets its paging
 * before reloading. mCategory, mLocationName and two first-time flags are shared across these
 * callbacks and decide when data loads and analytics events fire.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.newSaveRate.saveSection.foodanddrinks.SaveScreenMapPagerFragment
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.EXPLOERERTAB
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.SAVEDTAB
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.tabs.TabLayout

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

class SaveScreenPagerFragment : BaseFragment() {
    /**
     * Category code of the selected tab, set by the tab listener through Utils.getCategoryInteger
     * and passed with search and category analytics events; it stays 0 until a tab is selected.
     */
    var mCategory: Int? = 0
    private var mSelectedLocation: SelectedLocation? = null
    /**
     * The three colors are resolved once in init() and read by setTextConstValue; they stay null
     * when no context is attached, and setTextConstValue then falls back to 0.
     */
    private var mColorPurpleBlue: Int? = 0
    private var mColorExploreDefault: Int? = 0
    private var mColorWhite: Int? = 0
    /**
     * Guard for initPagerAdapter so the listener and adapter binding run once;
     * onConfigurationChanged clears it so the next call rebinds.
     */
    private var mIsPagerLoaded = false
    /**
     * Public flag: the first onTabSelected only clears it without loading a page, because
     * loadTabData already loads page 0 at the end of initPagerAdapter.
     */
    var mTabSelectedFirstTime = true
    /**
     * While true, the next onTextChanged call is ignored; every other change triggers a
     * search.
     */
    private var mSearchBoxListenerAdded = false
    /**
     * Created once in setupPriorityTabs and reused across view recreations, so its fragment list
     * (mFragmentList) keeps the same pages and indexes as the pager positions.
     */
    private var myViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Text shown in the location field; filled from an EventBus location or lazily from the
     * "city_current" preference the first time the food and drink tab is selected.
     */
    private var mLocationName: String? = null
    /**
     * Set by the first SAVED-section location event; after that, a tab selection whose category
     * equals 1 sends the category event together with the location name.
     */
    var mLocationEventRegister = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not the view lifetime, so onLocationUpdate
        // can be delivered in any state between onCreate and onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_save_container, container, false)
    }

    /**
     * Order matters: init() must run before any tab selection, because setTextConstValue reads the
     * colors it resolves and changeIconSize needs the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setOnClickListener()
        setupPriorityTabs()
    }

    /**
     * Resolves theme colors and sizes the location icon; each color stays null if the fragment has
     * no context yet.
     */
    private fun init() {
        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault = context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
        changeIconSize()
    }

    /**
     * Plays the anim_shake animation on the notification icon; loadAnimation reads the resource
     * again on each call.
     */
    private fun shakeAnim() {
        val shakeAnimation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        requireView().findViewById<AppCompatImageView>(R.id.img_notification_for_you_feed_from_save)
            .startAnimation(shakeAnimation)
    }

    private fun setOnClickListener() {
        // The notification icon acts only when Utils.singleClick() returns true; it logs the visit
        // on ioScope so analytics does not block the click, opens NavigationActivity with the
        // given fragment_type extra, then shakes the icon.
        requireView().findViewById<AppCompatImageView>(R.id.img_notification_for_you_feed_from_save)
            .setOnClickListener {
                if (Utils.singleClick()) {
                    ioScope.launch{
                        MixPanelUtils.setNotificationVisitEvent("Saved")
                    }
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 110)
                    startActivity(intent)
                    shakeAnim()
                }
            }

        // On focus, the search-bar analytics event is sent with the current mCategory, and the
        // keyboard is shown from lifecycleScope, which is cancelled if the fragment's lifecycle
        // ends first.
        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    lifecycleScope.launch {
                        MixPanelUtils.searchBarSelect("Save section", mCategory)
                        Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section))
                    }
                }
            }
        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Each change goes only to the page currently shown, found by the pager's
                // currentItem in the adapter's list; with no adapter nothing happens, and without
                // network the change is dropped and not retried.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A text change is skipped only while the flag is set
                    if (mSearchBoxListenerAdded) {
                        mSearchBoxListenerAdded = false
                        return
                    }
                    // Non-empty text restarts a list page from page 1 with an empty list, so
                    // typing "ab" sends two requests, first for "a" and then for "ab"; a map page
                    // is handed the text through searchData instead.
                    if (Utils.isNetworkAvailable(mContent) && s != null && s.isNotEmpty()) {
                        val pos =
                            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section)?.currentItem
                        val object1 = myViewPagerAdapter?.mFragmentList?.let { pos?.let { index -> it[index] } }
                        if (object1 is SaveScreenFragment) {
                            object1.mArrayList?.clear()
                            object1.mPageNo = 1
                            object1.mPageNoList = 1
                            (object1).mSearchText = s.toString()
                            object1.hitApi(true)
                        } else if (object1 is SaveScreenMapPagerFragment) {
                            object1.searchData(s.toString())
                        }
                    } else if (Utils.isNetworkAvailable(mContent) &&
                        s != null &&
                        s.isEmpty()) {
                        val pos =
                            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section)?.currentItem
                        val fragment = myViewPagerAdapter?.mFragmentList?.let { pos?.let { index -> it[index] } }
                        if (fragment is SaveScreenFragment) {
                            fragment.mArrayList?.clear()
                            fragment.mPageNo = 1
                            fragment.mPageNoList = 1
                            fragment.mSearchText = null
                            fragment.hitApi(true)
                        } else if (fragment is SaveScreenMapPagerFragment) {
                            fragment.searchData(null)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        // The location field only opens the picker of the first SaveScreenMapPagerFragment in the
        // adapter; if no food and drink page was added, the click does nothing.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_location_save_section)
            .setOnClickListener {
                myViewPagerAdapter?.let { adapter ->
                    for (fragment in adapter.mFragmentList) {
                        if (fragment is SaveScreenMapPagerFragment) {
                            fragment.showGoogleLocationPicker()
                            break
                        }
                    }
                }
            }
        // Opens FindFriendsFragment with Constants.DISCOVER through BaseFragment.addFragment.
        requireView().findViewById<AppCompatImageView>(R.id.img_rate_section_shortcut_from_save)?.setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.DISCOVER), true)
        }
    }

    /**
     * Sizes the loc_search icon to 14 by 20 dp; for example, at density 3.0 the bounds become 42
     * by 60 px.
     */
    private fun changeIconSize() {
        // Get the current screen density
        val scale = resources.displayMetrics.density

        // Load the desired drawable
        val drawable: Drawable? = lifecycleActivity?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.loc_search
            )
        }

        // setCompoundDrawables draws a drawable only at its bounds, so bounds must be set first;
        // if no activity is attached, the drawable is null and the start drawable is cleared.
        if (drawable != null) {
            // Calculate the width and height in pixels based on the scale
            val widthInPixels = (14 * scale).roundToInt()
            // roundToInt rounds half up, so 14 dp at density 2.75 (38.5 px) gives 39 px, and 20 dp
            // gives 55 px.
            val heightInPixels = ( 20 * scale).roundToInt()

            // Set the bounds of the drawable
            drawable.setBounds(0, 0, widthInPixels, heightInPixels)
        }

        // Set the drawable as the drawable start of the TextView
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_location_save_section).setCompoundDrawables(
            drawable,
            null,
            null,
            null
        )
    }

    /**
     * The first view creation only builds the adapter and its page list; the pager and tabs are
     * bound later by initPagerAdapter.
     */
    private fun setupPriorityTabs() {
        if (myViewPagerAdapter == null) {
            myViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
            setPagerFrags()
        } else if (isConfigurationChanged) {
            isConfigurationChanged = false
            initPagerAdapter()
        }

    }

    /**
     * Binds the adapter to the new view's pager and TabLayout, installs the tab listener and loads
     * page 0; after the first call it does nothing until onConfigurationChanged resets
     * mIsPagerLoaded.
     */
    fun initPagerAdapter() {
        if (mIsPagerLoaded) return
        mIsPagerLoaded = true
        val pager = requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section)
        pager.adapter = myViewPagerAdapter
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section).setPagingEnabled(false)
        // With a limit of 5, pages up to five positions away from the current one stay alive, so
        // with six or fewer pages every page keeps its loaded data and search state across tab
        // switches.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section).offscreenPageLimit =
            5
        // The DashboardActivity loader is hidden 200 ms after binding starts, on uiScope; other
        // host activities are left alone.
        uiScope.launch {
            delay(200)
            val universalContext = lifecycleActivity
            if (universalContext is DashboardActivity) {
                universalContext.showHideLoader(false)
            }
        }
        requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {

                // Tabs are identified by comparing their text with the tab string resources, so a
                // tab title that matches none of them skips the category and hint updates.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val reguar = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                    setTextConstValue(tab.text.toString())
                    val vg = requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .getChildAt(0) as ViewGroup
                    val tabViewChild = vg.getChildAt(tab.position) as LinearLayout
                    val tabTextView = tabViewChild.getChildAt(1) as TextView
                    tabTextView.setTypeface(reguar, Typeface.BOLD)
                    // Moves the guideline to 100% on every selection.
                    requireView().findViewById<Guideline>(R.id.guideline).setGuidelinePercent(1.0f)
                    if (tab.text == getString(R.string.movies_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.MOVIES
                        mCategory = Utils.getCategoryInteger(Category.MOVIE)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.tv_show_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.TVSHOWS
                        mCategory = Utils.getCategoryInteger(Category.SERIES)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.books_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.BOOKS
                        mCategory = Utils.getCategoryInteger(Category.BOOK)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.podcast_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.PODCASTS
                        mCategory = Utils.getCategoryInteger(Category.PODCAST)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.food_drink_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.FOODANDDRINKS
                        // The food and drink category depends on whether
                        // Utils.mCurrentSelectedTabInFoodAndDrinks is FOOD (RESTAURANT) or DRINKS
                        // (BAR).
                        mCategory = when (Utils.mCurrentSelectedTabInFoodAndDrinks) {
                            Constants.EATANDBAR.FOOD -> Utils.getCategoryInteger(Category.RESTAURANT)
                            Constants.EATANDBAR.DRINKS -> Utils.getCategoryInteger(Category.BAR)
                        }
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                        // The preference is read only while mLocationName is still null, so a name
                        // already received from onLocationUpdate is kept.
                        if (mLocationName == null) {
                            mLocationName =
                                Preferences.getPrefs()?.getString("city_current", getString(R.string.type_location)) ?: getString(R.string.type_location)
                        }

                        // A literal "null" in any letter case is not shown; the field then keeps
                        // its previous text.
                        if (mLocationName != null && !mLocationName!!.equals("null", true)) {
                            Log.e("abc", mLocationName!!)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_location_save_section).text = mLocationName
                        }
                        mCategory = Utils.getCategoryInteger(Category.RESTAURANT)
                    }
                    // From the second selection on, the chosen page reloads everything: a list
                    // page takes the current search text (if any) and calls hitAllApi, and a map
                    // page calls callFragmentApi.
                    if (!mTabSelectedFirstTime) {
                        val universalContext = myViewPagerAdapter?.getItem(tab.position)
                        if (universalContext is SaveScreenFragment) {
                            universalContext.mIsFromEventBus = false
                            val editText = requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section)
                            if (editText.text != null && editText.text!!.isNotEmpty()) {
                                universalContext.mSearchText = editText.text!!.toString()
                            }
                            universalContext.hitAllApi()
                        } else if (universalContext is SaveScreenMapPagerFragment) {
                            universalContext.callFragmentApi()
                        }

                    } else {
                        mTabSelectedFirstTime = false
                    }
                    // A null category, or any category other than 1, sends the plain category
                    // event; a category of 1 sends an event only after the first location update,
                    // and then with the current location name.
                    if (mCategory == null || mCategory != 1) {
                        lifecycleScope.launch {
                            MixPanelUtils.setSaveCategoryClickEvent(mCategory)
                        }
                    } else if (mLocationEventRegister) {
                        lifecycleScope.launch {
                            mLocationName?.let { MixPanelUtils.setSaveCategoryClickEvent(mCategory,it) }
                        }
                    }
                }

                // Unselection restores the normal weight of the tab label; setTextConstValue
                // reapplies the same tab colors as on selection.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val reguar = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                    setTextConstValue(tab.text.toString())
                    val vg = requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .getChildAt(0) as ViewGroup
                    val tabViewChild = vg.getChildAt(tab.position) as LinearLayout
                    val tabTextView = tabViewChild.getChildAt(1) as TextView
                    tabTextView.setTypeface(reguar, Typeface.NORMAL)
                }

                // Reselection sets Utils.mCurrentSelectedTabInSaved and keeps the search_saved
                // hint on every tab.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Unlike onTabSelected, reselection leaves mCategory unchanged for the food
                    // and drink tab and does not reload any page.
                    val reguar = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                    setTextConstValue(tab.text.toString())
                    val vg = requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .getChildAt(0) as ViewGroup
                    val tabViewChild = vg.getChildAt(tab.position) as LinearLayout
                    val tabTextView = tabViewChild.getChildAt(1) as TextView
                    tabTextView.setTypeface(reguar, Typeface.BOLD)
                    if (tab.text == getString(R.string.movies_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.MOVIES
                        mCategory = Utils.getCategoryInteger(Category.MOVIE)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.tv_show_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.TVSHOWS
                        mCategory = Utils.getCategoryInteger(Category.SERIES)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.books_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.BOOKS
                        mCategory = Utils.getCategoryInteger(Category.BOOK)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.podcast_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.PODCASTS
                        mCategory = Utils.getCategoryInteger(Category.PODCAST)
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    } else if (tab.text == getString(R.string.food_drink_tab)) {
                        Utils.mCurrentSelectedTabInSaved = SAVEDTAB.FOODANDDRINKS
                        requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section).hint =
                            getString(R.string.search_saved)
                    }
                }
            }
        )
        // setupWithViewPager builds the tabs from the adapter's page titles; this is why tab text
        // can be matched against the same string resources used in setPagerFrags.
        requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
            .setupWithViewPager(requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section))
        // Starts on page 0, the page loadTabData fills.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_save_section).setCurrentItem(0, true)
        loadTabData()
    }

    /**
     * Loads the first page directly, since the first onTabSelected is skipped; if page 0 is the
     * map page, nothing is loaded here.
     */
    private fun loadTabData() {
        val universalContext = myViewPagerAdapter?.getItem(0)
        if (universalContext is SaveScreenFragment) {
            universalContext.mIsFromEventBus = false
            val editText = requireView().findViewById<SfuiRegularEditText>(R.id.txt_search_save_section)
            // An empty search box leaves the page's own mSearchText unchanged instead of clearing
            // it.
            if (editText.text != null && editText.text!!.isNotEmpty()) {
                universalContext.mSearchText = editText.text?.toString()
            }
            universalContext.hitAllApi()
        }
    }

    /**
     * Delivered on the main thread; only events that arrive while Utils.currentMainTabSection is
     * MAINTAB.SAVED change the location name or send analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(selectedLocation: SelectedLocation) {
        Log.i("checkLocation", selectedLocation.toString())
        if (Utils.currentMainTabSection === MAINTAB.SAVED) {
            Log.i("checkLocation", "innn")
            // The location analytics event is sent only once, for the first location received; the
            // flag then switches the tab listener to send location-aware events.
            if (!mLocationEventRegister) {
                mLocationEventRegister = true
                lifecycleScope.launch {
                    selectedLocation.locationName?.let { MixPanelUtils.setSaveCategoryClickEvent(mCategory,it) }
                }
            }

            // A blank or missing name is replaced with the type_location string, so mLocationName
            // is never null after this assignment, which the non-null assertion in the log call
            // relies on.
            mLocationName = if (selectedLocation.locationName.isNullOrBlank()) {
                getString(R.string.type_location)
            } else {
                selectedLocation.locationName
            }
            Log.e("eventbs", mLocationName!!)
            // A literal "null" name shows the type_location prompt rather than the text.
            if (mLocationName != null && !mLocationName.equals("null", true)) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_location_save_section).text = mLocationName
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_location_save_section).text =
                    getString(R.string.type_location)
            }

            // Keeps the last event received while the SAVED section is active.
            mSelectedLocation = selectedLocation
        }

    }

    /**
     * Adds one page for each entry in the dashboard's category list that matches one of five
     * categories, in list order; RESTAURANT maps to the food and drink map page, and other values
     * are skipped. For example, a list of [BOOK, MOVIE] gives a books tab followed by a movies
     * tab.
     */
    private fun setPagerFrags() {
        val universalContext = lifecycleActivity
        if (universalContext is DashboardActivity) {
            val listFragments = universalContext.getListForFragments()
            // Each entry is checked against all five categories, so a repeated entry adds a second
            // page for the same tab title.
            for (i in listFragments.indices) {
                if (listFragments[i] == Utils.getCategoryInteger(Category.MOVIE)) {
                    myViewPagerAdapter?.addFragment(
                        SaveScreenFragment.newInstance(Utils.getCategoryInteger(Category.MOVIE)),
                        getString(R.string.movies_tab)
                    )
                }
                if (listFragments[i] == Utils.getCategoryInteger(Category.SERIES)) {
                    myViewPagerAdapter?.addFragment(
                        SaveScreenFragment.newInstance(Utils.getCategoryInteger(Category.SERIES)),
                        getString(R.string.tv_show_tab)
                    )
                }
                if (listFragments[i] == Utils.getCategoryInteger(Category.BOOK)) {
                    myViewPagerAdapter?.addFragment(
                        SaveScreenFragment.newInstance(Utils.getCategoryInteger(Category.BOOK)),
                        getString(R.string.books_tab)
                    )
                }

                if (listFragments[i] == Utils.getCategoryInteger(Category.PODCAST)) {
                    myViewPagerAdapter?.addFragment(
                        SaveScreenFragment.newInstance(Utils.getCategoryInteger(Category.PODCAST)),
                        getString(R.string.podcast_tab)
                    )
                }
                if (listFragments[i] == Utils.getCategoryInteger(Category.RESTAURANT)) {
                    myViewPagerAdapter?.addFragment(
                        SaveScreenMapPagerFragment(),
                        getString(R.string.food_drink_tab)
                    )
                }
            }
        }
    }

    /**
     * Sets the whole TabLayout's normal and selected text colors: white and purple-blue in dark
     * theme, otherwise the explore default and purple-blue; an unknown title or a missing context
     * leaves the colors unchanged.
     */
    fun setTextConstValue(tabTitle: String?) {
        // Comparing the String title with getText works only while these resources are plain
        // strings, since a styled resource returns a non-String CharSequence that never equals the
        // title; the last branch compares with getString.
        if (tabTitle == resources.getText(R.string.movies_tab)) {
            if (context != null) {
                if (DarkTheme.isEnabled(requireContext())) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (tabTitle == resources.getText(R.string.tv_show_tab)) {
            if (context != null) {
                if (DarkTheme.isEnabled(requireContext())) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        } else if (tabTitle == resources.getText(R.string.books_tab)) {
            if (context != null) {
                if (DarkTheme.isEnabled(requireContext())) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        } else if (tabTitle == resources.getText(R.string.podcast_tab)) {
            if (context != null) {
                if (DarkTheme.isEnabled(requireContext())) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        } else if (tabTitle == getString(R.string.food_drink_tab)) {
            if (context != null) {
                if (DarkTheme.isEnabled(requireContext())) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        }
    }

    /**
     * Shows the Saved welcome dialog only when NEW_USER is true and dialog_saved is explicitly
     * false; if Preferences.getPrefs() returns null, both checks fail and nothing is shown.
     */
    fun showWelcomeDialog() {
        if (Preferences.getPrefs()?.getBoolean("NEW_USER", false) == true
            && Preferences.getPrefs()?.getBoolean("dialog_saved", false) == false
        ) {
            val newUserWelcomeDialog =
                NewUserWelcomeDialog.newInstance("This is \u2018Saved\u2019",
                    "Here we organize all your\nsaved items and saved lists \n", BOTTOMNAVBAR.SAVED.type)
            // Shown through the activity's fragment manager with the class name as its tag;
            // nothing here sets dialog_saved, so repeated calls show the dialog again while the
            // flag stays false.
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                newUserWelcomeDialog.show(
                    it, NewUserWelcomeDialog::class.java.name
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Clears the guard before the framework handles the change, so the next initPagerAdapter
        // call binds the pager and tabs again.
        mIsPagerLoaded = false
        super.onConfigurationChanged(newConfig)
    }
}

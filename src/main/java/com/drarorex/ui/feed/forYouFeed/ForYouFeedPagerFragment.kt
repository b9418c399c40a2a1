/*
 * Builds a tabbed feed made of an "All" page plus one page for each category that the hosting
 * DashboardActivity reports, and every page is a ForYouFeedFragment sharing the same notification
 * icon and count views. onViewCreated resolves colours, wires the shortcut and search clicks, and
 * fills the pager adapter. Attaching that adapter to the ViewPager and TabLayout happens later in
 * initPagerAdapter, reached through initializePager's polling or through setupPriorityTabs after a
 * configuration change. Tab callbacks keep mCategory and the search hint in step, restyle tab
 * labels, load the chosen feed and log the choice, and the search bar opens a search scoped to
 * mCategory.
 */
package com.drarorex.ui.feed.forYouFeed

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.res.Configuration
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.Preferences

class ForYouFeedPagerFragment : BaseFragment() {


    /**
     * Set true only at the end of onViewCreated; initializePager polls it so the pager is never
     * attached before the views and adapter exist.
     */
    private var isFragmentLoaded: Boolean = false
    /**
     * Guards initPagerAdapter so attaching the adapter and registering the tab listener run once
     * per pass; onConfigurationChanged clears it so a later pass can attach again.
     */
    private var mIsPagerLoaded: Boolean = false
    /**
     * Created once in setupPriorityTabs and kept while this fragment instance lives, even if its
     * view is rebuilt; position 0 is the All feed.
     */
    var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Category code of the selected tab, with 0 meaning All; the search click and the analytics
     * call both read it.
     */
    var mCategory: Int? = 0
    /**
     * Resolved in initViews; stays 0 when no context was attached, and setTextConstValue then
     * passes 0 as the colour.
     */
    private var mColorPurpleBlue: Int? = 0
    private var mColorExploreDefault: Int? = 0
    private var mColorWhite: Int? = 0
    /**
     * The first selection callback arrives while initPagerAdapter wires the tabs, and
     * initPagerAdapter loads tab 0 itself afterwards, so this flag lets that first callback skip
     * the feed load and avoids loading twice.
     */
    var mTabSelectedFirstTime = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_for_you_feed_pager_layout, container, false)
    }

    /**
     * Colours are read before any tab is styled, and isFragmentLoaded is set last so
     * initializePager proceeds only after the adapter has been filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataFromBundle()
        initViews()
        setClickListeners()
        setupPriorityTabs()
        isFragmentLoaded = true

    }

    /**
     * Each colour stays null when the fragment has no context at this point.
     */
    private fun initViews() {

        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault =
            context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
    }

    /**
     * The shortcut icon pushes a FindFriendsFragment opened with Constants.DISCOVER, and the
     * search bar opens a search for the current category.
     */
    private fun setClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_rate_section_shortcut)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    addFragment(
                        FindFriendsFragment.newInstance(Constants.DISCOVER),
                        true
                    )
                }
            })
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // On a category tab the search uses that tab's code. On All (0) it falls back
                    // to the first entry of Utils.categoryList, or 0 when the list is empty; for
                    // example, a first entry that converts to 2 gives
                    // moveToSearch(getCategoryName(2), 2).
                    if (mCategory != 0) {
                        moveToSearch(Utils.getCategoryName(mCategory ?: 0), mCategory ?: 0)
                    } else {
                        val cat =
                            if (Utils.categoryList.isEmpty()) 0 else Utils.categoryList.first()
                                .toInt()
                        moveToSearch(
                            Utils.getCategoryName(
                                cat
                            ), cat
                        )
                    }
                }
            })

    }

    /**
     * On the first call this fills a new adapter but does not attach it. When the view is rebuilt
     * and the adapter already exists, it attaches again only if isConfigurationChanged is set,
     * clearing that flag first.
     */
    private fun setupPriorityTabs() {
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
            // The All page uses category 0, the same value mCategory takes when the All tab is
            // selected.
            mViewPagerAdapter?.addFragment(
                ForYouFeedFragment.newInstance(
                    0,
                    this.requireView().findViewById(R.id.img_notification_for_you_feed),
                    this.requireView().findViewById(R.id.txt_notification_count)
                ), getString(R.string.all_tab)
            )

            setPriorityFragments()

        } else {
            if (isConfigurationChanged) {
                isConfigurationChanged = false
                initPagerAdapter()
            }
        }
    }

    /**
     * Tab order follows the order of getListForFragments. Entries matching none of the four
     * categories are skipped, a repeated entry adds one more page, and a host other than
     * DashboardActivity leaves only the All tab.
     */
    private fun setPriorityFragments() {
        if (lifecycleActivity is DashboardActivity) {
            val categories = (lifecycleActivity as DashboardActivity).getListForFragments()
            for (category in categories) {
                // These are the same codes that onTabSelected stores in mCategory for the matching
                // tab label.
                if (category == Utils.getCategoryInteger(Category.MOVIE)) {

                    mViewPagerAdapter?.addFragment(
                        ForYouFeedFragment.newInstance(
                            Utils.getCategoryInteger(Category.MOVIE),
                            this.requireView().findViewById(R.id.img_notification_for_you_feed),
                            this.requireView().findViewById(R.id.txt_notification_count)
                        ), getString(R.string.movies_tab)
                    )
                }
                if (category == Utils.getCategoryInteger(Category.SERIES)) {

                    mViewPagerAdapter?.addFragment(
                        ForYouFeedFragment.newInstance(
                            Utils.getCategoryInteger(Category.SERIES),
                            this.requireView().findViewById(R.id.img_notification_for_you_feed),
                            this.requireView().findViewById(R.id.txt_notification_count)
                        ), getString(R.string.tv_show_tab)
                    )
                }
                if (category == Utils.getCategoryInteger(Category.BOOK)) {

                    mViewPagerAdapter?.addFragment(
                        ForYouFeedFragment.newInstance(
                            Utils.getCategoryInteger(Category.BOOK),
                            this.requireView().findViewById(R.id.img_notification_for_you_feed),
                            this.requireView().findViewById(R.id.txt_notification_count)
                        ), getString(R.string.books_tab)
                    )
                }
                if (category == Utils.getCategoryInteger(Category.PODCAST)) {

                    mViewPagerAdapter?.addFragment(
                        ForYouFeedFragment.newInstance(
                            Utils.getCategoryInteger(Category.PODCAST),
                            this.requireView().findViewById(R.id.img_notification_for_you_feed),
                            this.requireView().findViewById(R.id.txt_notification_count)
                        ), getString(R.string.podcast_tab)
                    )
                }
            }
        }

    }


    /**
     * Can be called before the view exists. It polls isFragmentLoaded every 100 ms on uiScope and
     * then launches initPagerAdapter, and if the flag is already true it attaches without waiting.
     */
    fun initializePager() {

        uiScope.launch {
            async {

                // Wait until the view has been set up before attaching the pager
                while (!isLoaded()) {

                    // delay suspends rather than blocks, so the main thread keeps running the
                    // lifecycle callbacks that will set the flag.
                    delay(100)

                }


                uiScope.launch {

                    initPagerAdapter()

                }
            }

        }

    }

    private fun isLoaded(): Boolean {
        return isFragmentLoaded
    }

    /**
     * Steps run in this order: set the adapter, configure the pager, hide the loader, register the
     * tab listener, build the tabs, show page 0 and load its feed.
     */
    private fun initPagerAdapter() {


        // Without this early return, a second call would register a second tab listener and set
        // the pager up again.
        if (mIsPagerLoaded) return

        mIsPagerLoaded = true

        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_for_you_feed)?.adapter =
            mViewPagerAdapter

        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_for_you_feed)
            ?.setPagingEnabled(false)


        // With All plus the four categories there are five pages, so a limit of 5 on each side
        // keeps every feed page alive while tabs are switched.
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_for_you_feed)?.offscreenPageLimit =
            5
        if (lifecycleActivity is DashboardActivity) {
            (lifecycleActivity as DashboardActivity).showHideLoader(false)

        }



        // The listener is registered before setupWithViewPager creates the tabs, so it also
        // receives the selection of the first tab.
        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
            ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Labels are matched against string resources, so each label must equal the title
                // passed to addFragment; a label that matches none leaves mCategory and the hint
                // unchanged.
                override fun onTabSelected(tab: TabLayout.Tab?) {

                    when (tab?.text) {
                        resources.getString(R.string.all_tab) -> {
                            mCategory = 0
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_drarorex))
                                }
                        }
                        resources.getString(R.string.movies_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.MOVIE)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_movie_heading))
                                }
                        }
                        resources.getString(R.string.tv_show_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.SERIES)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_tv_show_heading))
                                }
                        }
                        resources.getString(R.string.books_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.BOOK)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_book_heading))
                                }
                        }
                        resources.getString(R.string.podcast_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.PODCAST)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_podcast_heading))
                                }
                        }

                    }

                    val typeface = Typeface.createFromAsset(
                        context?.assets,
                        "fonts/KPSans-Regular.otf"
                    )

                    // Recolours all tab labels for the current theme whenever the text matches one
                    // of the five tab titles.
                    tab?.let {
                        setTextConstValue(it.text.toString())
                    }

                    // Reaches into the TabLayout's own views: child 0 holds one view per tab, and
                    // child 1 of that tab view is cast to the label TextView, so any other layout
                    // throws here.
                    val vg = tab?.position?.let {
                        (requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .getChildAt(0) as ViewGroup).getChildAt(
                            it
                        )
                    }
                    vg as LinearLayout
                    val vgTab = vg.getChildAt(1) as TextView
                    vgTab.setTypeface(typeface, Typeface.BOLD)

                    // Every selection after the first asks the adapter item at that position to
                    // load its feed through hitApiFromPager.
                    if (!mTabSelectedFirstTime) {

                        tab?.position?.let {
                            val currentFragment =
                                mViewPagerAdapter?.getItem(it)
                            if (currentFragment is ForYouFeedFragment) {
                                currentFragment.hitApiFromPager()
                            }
                        }

                    } else {
                        mTabSelectedFirstTime = false
                    }

                    // Runs on ioScope after mCategory has been updated above, so the logged code
                    // is the newly selected tab's.
                    ioScope.launch {
                        MixPanelUtils.categoryFilterClickFeed(
                            mCategory ?: 0,
                            "For you category click"
                        )
                    }


                }

                // Puts the label of the tab losing selection back to normal weight, using the same
                // child lookup as onTabSelected.
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                    val typeface = Typeface.createFromAsset(
                        context?.assets,
                        "fonts/KPSans-Regular.otf"
                    )
                    val vg = tab?.position?.let {
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .getChildAt(0) as ViewGroup
                    }?.getChildAt(
                        tab?.position!!
                    )
                    vg as LinearLayout
                    val vgTab = vg.getChildAt(1) as TextView
                    vgTab.setTypeface(typeface, Typeface.NORMAL)
                }

                // Repeats the category, hint, colour and bold steps of onTabSelected, but reloads
                // no feed and logs nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    when (tab?.text) {
                        resources.getString(R.string.all_tab) -> {
                            mCategory = 0
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_drarorex))
                                }
                        }
                        resources.getString(R.string.movies_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.MOVIE)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_movie_heading))
                                }
                        }
                        resources.getString(R.string.tv_show_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.SERIES)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_tv_show_heading))
                                }
                        }
                        resources.getString(R.string.books_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.BOOK)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_book_heading))
                                }
                        }
                        resources.getString(R.string.podcast_tab) -> {
                            mCategory = Utils.getCategoryInteger(Category.PODCAST)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_for_you_feed)
                                ?.let {
                                    it.setText(getString(R.string.search_podcast_heading))
                                }
                        }

                    }
                    val typeface = Typeface.createFromAsset(
                        context?.assets,
                        "fonts/KPSans-Regular.otf"
                    )

                    tab?.let {
                        setTextConstValue(it.text.toString())
                    }

                    val vg = tab?.position?.let {
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .getChildAt(0) as ViewGroup
                    }?.getChildAt(
                        tab?.position!!
                    )
                    vg as LinearLayout
                    val vgTab = vg.getChildAt(1) as TextView
                    vgTab.setTypeface(typeface, Typeface.BOLD)
                }
            })


        // setupWithViewPager builds the tabs from the pager's adapter, so it must come after the
        // adapter is set above.
        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
            .setupWithViewPager(requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_for_you_feed))
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_for_you_feed)
            .setCurrentItem(0, true)

        // Loads the All feed directly; this is the load that mTabSelectedFirstTime keeps from
        // running a second time.
        val currentFragment =
            mViewPagerAdapter?.getItem(0)
        if (currentFragment is ForYouFeedFragment) {
            currentFragment.hitApiFromPager()
        }

    }

    /**
     * Every branch applies the same pair: unselected text white in dark theme or the explore
     * default otherwise, and selected text purple-blue. The result depends only on the theme, and
     * nothing changes when the value matches no tab title or when the context or activity is
     * missing.
     */
    private fun setTextConstValue(value: String) {
        if (value == resources.getText(R.string.all_tab)) {


            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1))
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    else
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                }
            }
        } else if (value == resources.getText(R.string.movies_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1))
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    else
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                }
            }
        } else if (value == resources.getText(R.string.tv_show_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1))
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    else
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                }
            }
        } else if (value == resources.getText(R.string.books_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1))
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    else
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                }
            }
        } else if (value == resources.getText(R.string.podcast_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1))
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    else
                        requireView().findViewById<TabLayout>(R.id.tab_layout_for_you_feed)
                            .setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                }
            }
        }


    }

    /**
     * Shows the dialog only when NEW_USER is true and dialog_for_you_feed is false, and a missing
     * key counts as false. If Preferences.prefs is null both reads are null and no dialog appears.
     */
    fun showWelcomeDialog() {
        val newUser = Preferences.prefs?.getBoolean("NEW_USER", false)
        val dialogShow = Preferences.prefs?.getBoolean("dialog_for_you_feed", false)
        if (newUser == true && dialogShow == false) {
            val fragment: NewUserWelcomeDialog = NewUserWelcomeDialog.newInstance(
                "This is ‘For you’",
                "Click here when you’re looking\nfor a recommendation and\nlet us work our magic",
                BOTTOMNAVBAR.FORYOUFEED.type
            )
            // The dialog goes on the activity's fragment manager, tagged with the dialog's class
            // name.
            lifecycleActivity?.supportFragmentManager?.let {
                it.beginTransaction()?.let { transaction ->
                    fragment.show(
                        transaction,
                        NewUserWelcomeDialog::class.java.name
                    )
                }
            }
        }
    }

    /**
     * Packs the origin flags, the category name and the category code into the arguments before
     * the search screen is pushed.
     */
    private fun moveToSearch(categoryName: String, cat: Int) {
        val args = Bundle()
        val fragment = SearchNewExploreFragment()
        args.putBoolean("FROM_FOR_YOU_FEED", true)
        args.putString("from_rate_category", categoryName)
        args.putBoolean("from_explore_tab", true)
        args.putInt("category", cat)
        fragment.arguments = args
        addFragment(
            fragment, true, false
        )
    }

    /**
     * Clearing the guard lets the next setupPriorityTabs pass that finds isConfigurationChanged
     * set run initPagerAdapter again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mIsPagerLoaded = false
        super.onConfigurationChanged(newConfig)
    }


    private fun initDataFromBundle() {

    }
}

/*
 * Shows a tabbed feed whose first tab is an unfiltered InspirationFragment, followed by one
 * InspirationFragment per category in the order the dashboard activity supplies them.
 * onViewCreated resolves colours, wires the search and shortcut clicks and builds the adapter,
 * then sets isFragmentLoaded. The pager is attached to the view only when initializePager runs: it
 * polls that flag and then calls initPagerAdapter, which installs the adapter, the tab listener
 * and the first page load. The selected tab's label sets mCategory and the search hint, and the
 * search click reads mCategory. mIsPagerLoaded lets the attach step run once until a configuration
 * change or view teardown clears it.
 */
package com.drarorex.ui.feed.followingFeed

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.feed.inspiration.InspirationFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.inviteFragments.NoFriendsFragment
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

class FollowingFeedPagerFragment : BaseFragment() {

    /**
     * Set true as the last step of onViewCreated and read by initializePager's polling loop;
     * nothing here sets it back to false.
     */
    private var isFragmentLoaded = false
    /**
     * Guards initPagerAdapter so the tab listener is added and item 0 is loaded only once per
     * attach. onConfigurationChanged and onDestroyView clear it so the pager can be attached again.
     */
    private var mIsPagerLoaded = false
    /**
     * Built once per fragment instance. onDestroyView does not clear it, so a recreated view
     * reuses the same pages and titles instead of appending the category tabs again.
     */
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * 0 means the "All" tab; other values come from Utils.getCategoryInteger. The tab listener
     * writes it, and the search click and the analytics call read it, treating null as 0.
     */
    private var mCategory: Int? = 0
    /**
     * This and the next two colours are resolved in initViews and stay null if there was no
     * context. setTextConstValue then passes 0 in their place.
     */
    private var mColorPurpleBlue: Int? = 0
    private var mColorExploreDefault: Int? = 0
    private var mColorWhite: Int? = 0
    /**
     * Lets the first onTabSelected after creation skip hitApiFromPager, because initPagerAdapter
     * loads page 0 itself. It is never set back to true, so only the very first selection is
     * skipped.
     */
    private var mTabSelectedFirstTime: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_following_feed_pager_layout, container, false)
    }

    /**
     * Order matters: the colours and listeners need the inflated view, and setPriorityFragments
     * calls requireView. isFragmentLoaded is set last so initializePager cannot attach the pager
     * before the adapter exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataFromBundle()
        initViews()
        setClickListeners()
        setupPriorityTabs()
        isFragmentLoaded = true
    }

    private fun initDataFromBundle() {

    }

    /**
     * Colours are read once per view creation, so later tab colouring uses the theme that was
     * current when the view was built.
     */
    private fun initViews() {
        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault = context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
    }

    private fun setClickListeners() {
        view?.findViewById<AppCompatImageView>(R.id.img_rate_section_shortcut_following_feed)
            ?.setOnClickListener {
                addFragment(FindFriendsFragment.newInstance(Constants.DISCOVER), true)
            }
        view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
            ?.setOnClickListener {
                // Example: on a category tab mCategory holds that tab's integer and search opens
                // with it. On "All" with Utils.categoryList = [3, 1], search opens with 3 and its
                // name. With an empty list it opens with 0.
                if (mCategory != 0) {
                    moveToSearch(Utils.getCategoryName(mCategory ?: 0), mCategory ?: 0)
                } else {
                    // On the "All" tab, search opens with the first known category
                    val category = if (Utils.categoryList.isEmpty()) 0 else Utils.categoryList.first()
                    moveToSearch(Utils.getCategoryName(category), category)
                }
            }
    }

    /**
     * On the first view creation the adapter is built with "All" at index 0, then the category
     * pages are appended. For a recreated view the existing adapter is kept, and it is reattached
     * here only when isConfigurationChanged is set. That flag is cleared first, so the reattach
     * happens once per change.
     */
    private fun setupPriorityTabs() {
        if (mViewPagerAdapter == null) {
            // childFragmentManager makes the pages children of this fragment, so they follow its
            // lifecycle.
            mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager).apply {
                addFragment(
                    InspirationFragment(),
                    getString(R.string.all_tab)
                )
            }
            setPriorityFragments()
        } else {
            if (isConfigurationChanged) {
                isConfigurationChanged = false
                initPagerAdapter()
            }
        }
    }
    /**
     * Does nothing unless the host is a DashboardActivity. Each list entry equal to one of the
     * four category integers appends one tab, so tab order follows the list. For example, [series,
     * movie] gives All, TV, Movies. Entries that match none add no tab, and a repeated entry adds
     * a repeated tab. Every page receives the same notification count and icon views from this
     * layout.
     */
    private fun setPriorityFragments() {
        lifecycleActivity?.let { weakReference ->
            if (weakReference is DashboardActivity) {
                for (i in weakReference.getListForFragments()) {
                    if (i == Utils.getCategoryInteger(
                            Category.MOVIE
                        ))
                        mViewPagerAdapter?.addFragment(
                            InspirationFragment.newInstance(
                                Utils.getCategoryInteger(Category.MOVIE),
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_notification_count_following_feed),
                                requireView().findViewById<AppCompatImageView>(R.id.img_notification_following_feed),
                            ),
                            getString(R.string.movies_tab)
                        )
                    if (i == Utils.getCategoryInteger(
                            Category.SERIES
                        ))
                        mViewPagerAdapter?.addFragment(
                        InspirationFragment.newInstance(
                            Utils.getCategoryInteger(Category.SERIES),
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_notification_count_following_feed),
                            requireView().findViewById<AppCompatImageView>(R.id.img_notification_following_feed),
                        ),
                        getString(R.string.tv_show_tab)
                    )
                    if (i == Utils.getCategoryInteger(
                            Category.BOOK
                        ))
                        mViewPagerAdapter?.addFragment(
                        InspirationFragment.newInstance(
                            Utils.getCategoryInteger(Category.BOOK),
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_notification_count_following_feed),
                            requireView().findViewById<AppCompatImageView>(R.id.img_notification_following_feed),
                        ),
                        getString(R.string.books_tab)
                    )
                    if (i == Utils.getCategoryInteger(
                            Category.PODCAST
                        ))
                        mViewPagerAdapter?.addFragment(
                        InspirationFragment.newInstance(
                            Utils.getCategoryInteger(Category.PODCAST),
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_notification_count_following_feed),
                            requireView().findViewById<AppCompatImageView>(R.id.img_notification_following_feed),
                        ),
                        getString(R.string.podcast_tab)
                    )
                }
            }
        }
    }

    /**
     * Pushes NoFriendsFragment through the base class helper. The two boolean flags are
     * interpreted there.
     */
    fun loadNofriendsFragment() {
        addFragmentWithBottomMenu(
            NoFriendsFragment(),
            true,
            false
        )

    }

    /**
     * Checks isFragmentLoaded every 100 ms on uiScope with no timeout, then posts initPagerAdapter
     * to uiScope. Repeated calls each start their own wait, but after the first attach
     * initPagerAdapter returns early.
     */
    fun initializePager() {
        uiScope.launch {
            async {
                // Wait until the view has been set up before attaching the pager
                while (!isLoaded()) {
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
     * Attaches the stored adapter to the pager, hides the dashboard loader, installs the tab
     * listener, links tabs to pages and loads page 0. Relies on setupPriorityTabs having built
     * mViewPagerAdapter.
     */
    private fun initPagerAdapter() {
        if (mIsPagerLoaded) {
            return
        }
        // Set before any view work, so a second call made while this one runs still returns at the
        // check above.
        mIsPagerLoaded = true
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed)?.adapter =
            mViewPagerAdapter
        // With swiping off, tabs are the only way to change pages.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed)
            ?.setPagingEnabled(false)
        // With at most five tabs (All plus four categories), the farthest page is 4 away from any
        // other, so a limit of 5 keeps every page alive while the user switches tabs.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed)
            ?.setOffscreenPageLimit(5)
        lifecycleActivity?.let { weakReference ->
            if (weakReference is DashboardActivity) {
                weakReference.showHideLoader(false)
            }
        }
        // Clears listeners first so a reattach after a configuration change or view recreation
        // does not stack a second listener.
        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)?.clearOnTabSelectedListeners()
        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Matches the tab by its label text against the same string resources used when the
            // tabs were added, so renaming a tab title string must keep both sides equal. A label
            // that matches none of them leaves mCategory and the search hint unchanged.
            override fun onTabSelected(tab: TabLayout.Tab) {

                if (tab.text?.equals(resources.getString(R.string.all_tab)) == true) {
                    mCategory = 0
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_drarorex)
                } else if (tab.text?.equals(resources.getString(R.string.movies_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.MOVIE)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_movie_heading)
                } else if (tab.text?.equals(resources.getString(R.string.tv_show_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.SERIES)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_tv_show_heading)
                } else if (tab.text?.equals(resources.getString(R.string.books_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.BOOK)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_book_heading)
                } else if (tab.text?.equals(resources.getString(R.string.podcast_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.PODCAST)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_podcast_heading)
                }


                // The font is loaded from assets on every selection. Only the selected tab's label
                // is switched to bold.
                val font = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                setTextConstValue(tab.text.toString())
                // The tab strip is the first child of the TabLayout; each tab view holds its label at index 1
                val tabs: ViewGroup = view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)?.getChildAt(0) as ViewGroup
                val count: Int? = tab?.position
                val tabView: View? = count?.let { tabs.getChildAt(it) }
                val tabChild = (tabView as LinearLayout).getChildAt(1)
                (tabChild as TextView).setTypeface(font, Typeface.BOLD)
                // Skipped once (see mTabSelectedFirstTime). After that, each selection makes the
                // chosen page refresh through hitApiFromPager. Pages that are not
                // InspirationFragment are ignored by the safe cast.
                if (mTabSelectedFirstTime.not()) (mViewPagerAdapter?.getItem(tab.position) as? InspirationFragment)?.apply { hitApiFromPager() }
                else mTabSelectedFirstTime = false
                // Logs the category just set above, off the main thread; 0 stands for "All" or for
                // a null category.
                ioScope.launch {
                    MixPanelUtils.categoryFilterClickFeed(mCategory ?: 0, "Friend category click")
                 }

            }

            // Reverts the label that lost selection to the normal weight, keeping exactly one bold
            // label.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val font = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                val tabs: ViewGroup = view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)?.getChildAt(0) as ViewGroup
                val count: Int? = tab.position
                val tabView: View? = count?.let { tabs.getChildAt(it) }
                val tabChild = (tabView as LinearLayout).getChildAt(1)
                (tabChild as TextView).setTypeface(font, Typeface.NORMAL)
            }

            // Repeats the category, hint, colour and bold updates from onTabSelected, but does not
            // reload the page or log analytics.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.text?.equals(resources.getString(R.string.all_tab)) == true) {
                    mCategory = 0
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_drarorex)
                } else if (tab.text?.equals(resources.getString(R.string.movies_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.MOVIE)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_movie_heading)
                } else if (tab.text?.equals(resources.getString(R.string.tv_show_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.SERIES)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_tv_show_heading)
                } else if (tab.text?.equals(resources.getString(R.string.books_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.BOOK)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_book_heading)
                } else if (tab.text?.equals(resources.getString(R.string.podcast_tab)) == true) {
                    mCategory = Utils.getCategoryInteger(Category.PODCAST)
                    view?.findViewById<SfuiRegularTextView>(R.id.txt_search_following_feed)
                        ?.text = getString(R.string.search_podcast_heading)
                }


                val font = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
                setTextConstValue(tab.text.toString())
                val tabs: ViewGroup = view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)?.getChildAt(0) as ViewGroup
                val count: Int? = tab.position
                val tabView: View? = count?.let { tabs.getChildAt(it) }
                val tabChild = (tabView as LinearLayout).getChildAt(1)
                (tabChild as TextView).setTypeface(font, Typeface.BOLD)
            }
        })
        // The listener is registered before this call, so any selection made while the tabs are
        // built from the adapter's page titles reaches it.
        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
            ?.setupWithViewPager(view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed))
        // Page 0 is selected and then loaded explicitly, since the first onTabSelected skips its
        // own load.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed)
            ?.setCurrentItem(0, true)
        (mViewPagerAdapter?.getItem(0) as? InspirationFragment)?.apply { hitApiFromPager() }
    }

    /**
     * For any recognised tab label it sets unselected text to white in dark theme or the explore
     * default colour otherwise, and selected text to purple blue. Every branch applies the same
     * pair, so the result depends only on the theme and on whether the label is recognised. An
     * unrecognised label leaves the colours as they were. The dark-theme check uses the activity's
     * application context, so nothing happens once the fragment is detached.
     */
    private fun setTextConstValue(item: String) {

        if (item == resources.getText(R.string.all_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        } else if (item == resources.getText(R.string.movies_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        } else if (item == resources.getText(R.string.tv_show_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        } else if (item == resources.getText(R.string.books_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        } else if (item == resources.getText(R.string.podcast_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        } else if (item == getString(R.string.food_drink_tab)) {
            context?.let {
                lifecycleActivity?.applicationContext?.let { it1 ->
                    if (DarkTheme.isEnabled(it1)) {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorWhite ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    } else {
                        view?.findViewById<TabLayout>(R.id.tab_layout_following_feed)
                            ?.setTabTextColors(
                                mColorExploreDefault ?: 0,
                                mColorPurpleBlue ?: 0
                            )
                    }
                }
            }
        }
    }

    /**
     * Shows only when NEW_USER is true and dialog_feed is false. Missing keys read as false, so a
     * missing NEW_USER means no dialog, and a null prefs object shows nothing. The dialog is shown
     * on the activity's fragment manager rather than this fragment's child manager.
     */
    fun showWelcomeDialog() {
        if (Preferences.prefs?.getBoolean("NEW_USER", false) == true && Preferences.prefs?.getBoolean(
                "dialog_feed", false) == false) {
            val dialogFragment = NewUserWelcomeDialog.newInstance(
                "This is ‘Friends’", "Here we show you the\nactivity of the people you \nfollow on Drarorex",
                BOTTOMNAVBAR.FEED.type
            )
            val manager = lifecycleActivity?.supportFragmentManager
            val ft = manager?.beginTransaction()
            if (ft != null) {
                dialogFragment.show(ft, NewUserWelcomeDialog::class.java.name)
            }
        }
    }

    /**
     * Forwards the time to whichever page is current; a null time becomes 0. If the pager view is
     * missing, page 0 receives it. Non-InspirationFragment pages are skipped.
     */
    fun sendAnalyticsFromInspiration(timeSpend: Int?) {
        (mViewPagerAdapter?.getItem(view?.findViewById<NoSwipeViewPager>(R.id.view_pager_following_feed)?.currentItem
            ?: 0) as? InspirationFragment)?.apply { sendAnalytics(timeSpend ?: 0) }
    }

    /**
     * Clears the guard so the next initPagerAdapter, reached through setupPriorityTabs when the
     * view is rebuilt, attaches the pager again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mIsPagerLoaded = false
        super.onConfigurationChanged(newConfig)
    }

    /**
     * A recreated view has a fresh pager with no adapter, so the guard must be cleared for
     * initPagerAdapter to run on it.
     */
    override fun onDestroyView() {
        mIsPagerLoaded = false
        super.onDestroyView()
    }

    /**
     * children is the category name, passed as "from_rate_category" alongside the category
     * integer. The two boolean flags tell the search screen it was opened from this feed and from
     * the explore tab.
     */
    private fun moveToSearch(children: String, category: Int) {
        val bundle = Bundle()
        val fragment: Fragment = SearchNewExploreFragment()
        bundle.putBoolean("FROM_FOLLOWING_FEED", true)
        bundle.putString("from_rate_category", children)
        bundle.putBoolean("from_explore_tab", true)
        bundle.putInt("category", category)
        fragment.arguments = bundle
        addFragment(fragment, true, false)
    }
}

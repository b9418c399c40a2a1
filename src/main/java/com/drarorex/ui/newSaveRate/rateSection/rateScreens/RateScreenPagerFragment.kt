/*
 * Hosts a five-page rating pager: four RateScreenFragment pages built for the movie, book, series
 * and podcast categories, plus a RateScreenMapPagerFragment page for food and drink, shown in a
 * NoSwipeViewPager linked to a TabLayout. The pager is built 50 ms after the view is created. A
 * tab listener then restyles the tab that fired: it swaps the label font and recolours the tab
 * texts through setTextConstValue. On selection or reselection it also rewrites the search hint
 * and moves the guideline. Every lookup goes through requireView(), so the setup and the listener
 * only work while the view exists.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.tabs.TabLayout

class RateScreenPagerFragment : BaseFragment() {

    /**
     * Built in initPagerAdapter with childFragmentManager, so the pages belong to this fragment;
     * stays null until the delayed setup runs.
     */
    private var myViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Kept so onDestroyView can cancel the delayed setup, and reset to null there.
     */
    private var initHandler: Handler? = null
    var mCategory: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must supply every id looked up below: the pager, the tab layout, the
        // search text and the guideline.
        return inflater.inflate(R.layout.fragment_new_explore_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setOnClickListener()
        // Adapter and tab listener setup runs 50 ms after view creation, on the looper of the
        // thread calling onViewCreated. initPagerAdapter calls requireView(), so the view must
        // still exist when the delay ends; the pending call is removed in onDestroyView.
        initHandler = Handler()
        initHandler?.postDelayed({
            initPagerAdapter()
        }, 50)
    }

    override fun onDestroyView() {
        initHandler?.removeCallbacksAndMessages(null)
        initHandler = null
        super.onDestroyView()
    }

    private fun init() {

    }

    private fun setOnClickListener() {

    }

    private fun initPagerAdapter() {
        // Page order fixes the tab positions: 0 movies, 1 books, 2 TV shows, 3 podcasts, 4 food
        // and drink. The titles passed here are the same string resources that the listener and
        // setTextConstValue compare tab text against.
        myViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
        myViewPagerAdapter?.addFragment(
            RateScreenFragment(Utils.getCategoryInteger(Category.MOVIE)),
            getString(R.string.movies_tab)
        )
        myViewPagerAdapter?.addFragment(
            RateScreenFragment(Utils.getCategoryInteger(Category.BOOK)),
            getString(R.string.books_tab)
        )
        myViewPagerAdapter?.addFragment(
            RateScreenFragment(Utils.getCategoryInteger(Category.SERIES)),
            getString(R.string.tv_show_tab)
        )
        myViewPagerAdapter?.addFragment(
            RateScreenFragment(Utils.getCategoryInteger(Category.PODCAST)),
            getString(R.string.podcast_tab)
        )
        myViewPagerAdapter?.addFragment(
            RateScreenMapPagerFragment(),
            getString(R.string.food_drink_tab)
        )
        myViewPagerAdapter?.notifyDataSetChanged()
        // The pager gets its adapter before setupWithViewPager below links the tabs to it.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_explore).adapter = myViewPagerAdapter

        val movieTabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
        // If the layout has no view with this id, the listener and the tab-to-pager link are both
        // skipped.
        if (movieTabLayout != null) {
            // All three callbacks load a font from assets, recolour through setTextConstValue,
            // then apply the font to the tab's label view. They differ only in the font and in
            // whether the hint and guideline change.
            movieTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // Reselection keeps the bold font. Unlike onTabSelected, it does not reset the
                    // guideline to 1.0, so here only the food and drink branch touches it.
                    val typeface =
                        Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
                    tab?.let { setTextConstValue(it.text.toString()) }
                    // The tab layout's first child is the strip holding one view per tab
                    val tabLayout = tab?.let {
                        (requireView().findViewById<TabLayout>(
                            R.id.tab_layout_explore
                        ).getChildAt(0) as ViewGroup).getChildAt(
                            it.position
                        )
                    } as LinearLayout
                    // The second child of the tab view is cast to TextView; the cast throws if the
                    // tab view lays out its label elsewhere.
                    val linearLayout = tabLayout.getChildAt(1) as TextView
                    linearLayout.setTypeface(typeface, Typeface.BOLD)

                    // Tab text is compared with the title resources. Text matching none of them
                    // leaves the hint and the guideline unchanged.
                    if (tab?.text == getString(R.string.movies_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for movies"
                    } else if (tab?.text == getString(R.string.tv_show_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for TV shows"
                    } else if (tab?.text == getString(R.string.books_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for books"
                    } else if (tab?.text == getString(R.string.podcast_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for podcasts"
                    } else if (tab?.text == getString(R.string.food_drink_tab)) {
                        // Sets the guideline to 55% of its parent; choosing another tab later
                        // restores 1.0 in onTabSelected.
                        requireView().findViewById<Guideline>(R.id.guideline)
                            .setGuidelinePercent(0.55f)
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            getString(R.string.search_eat_n_drink)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // The unselected tab gets the light font. setTextConstValue also runs here
                    // with the unselected tab's text, and each call replaces the colours for all
                    // tabs, so whichever call runs last decides them.
                    val typeface =
                        Typeface.createFromAsset(context?.assets, "fonts/sf-ui-text-light.otf")
                    tab?.let { setTextConstValue(it.text.toString()) }
                    val tabLayout = tab?.let {
                        (requireView().findViewById<TabLayout>(
                            R.id.tab_layout_explore
                        ).getChildAt(0) as ViewGroup).getChildAt(
                            it.position
                        )
                    } as LinearLayout
                    val linearLayout = tabLayout.getChildAt(1) as TextView
                    linearLayout.setTypeface(typeface, Typeface.BOLD)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val typeface =
                        Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
                    tab?.let { setTextConstValue(it.text.toString()) }
                    val tabLayout = tab?.let {
                        (requireView().findViewById<TabLayout>(
                            R.id.tab_layout_explore
                        ).getChildAt(0) as ViewGroup).getChildAt(
                            it.position
                        )
                    } as LinearLayout
                    val linearLayout = tabLayout.getChildAt(1) as TextView
                    linearLayout.setTypeface(typeface, Typeface.BOLD)
                    // Resetting to 100% first means that leaving the food and drink tab undoes its
                    // 0.55 setting. For example, going from food and drink to podcasts leaves 1.0,
                    // while choosing food and drink sets 0.55 again in its branch below.
                    requireView().findViewById<Guideline>(R.id.guideline)
                        .setGuidelinePercent(1.0f)

                    if (tab?.text == getString(R.string.movies_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for movies"
                    } else if (tab?.text == getString(R.string.tv_show_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for TV shows"
                    } else if (tab?.text == getString(R.string.books_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for books"
                    } else if (tab?.text == getString(R.string.podcast_tab)) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            "Search for podcasts"
                    } else if (tab?.text == getString(R.string.food_drink_tab)) {
                        requireView().findViewById<Guideline>(R.id.guideline)
                            .setGuidelinePercent(0.55f)
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search_explore).text =
                            getString(R.string.search_eat_n_drink)
                    }
                }

            })
            // Links the tabs to the pager, so the tabs follow the adapter's pages and selecting a
            // tab changes the page.
            movieTabLayout.setupWithViewPager(requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_explore))
        }
    }

    /**
     * Sets the normal and selected text colours of the whole TabLayout from one tab title, so a
     * single call restyles every tab, not only the one named.
     */
    private fun setTextConstValue(value: String) {

        if (value == resources.getText(R.string.movies_tab)) {
            // context?.let skips the recolouring when context is null, as when the fragment is
            // detached.
            context?.let {
                // In dark theme every title gives the same pair: white for normal and purple_blue
                // for selected. Only the light theme varies the selected colour by tab.
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(ContextCompat.getColor(it, R.color.white), ContextCompat.getColor(it,R.color.purple_blue))
                } else {
                    // In light theme the normal colour is always explore_default_color. The
                    // selected colour depends on the title: purple_blue for movies,
                    // com_facebook_blue for TV shows, book_new_explore for books,
                    // podcast_new_explore for podcasts and coral_red for food and drink.
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(
                            ContextCompat.getColor(
                                it,
                                R.color.explore_default_color
                            ), ContextCompat.getColor(it,R.color.purple_blue)
                        )
                }
            }
        } else if (value == resources.getText(R.string.tv_show_tab)) {
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(ContextCompat.getColor(it, R.color.white), ContextCompat.getColor(it,R.color.purple_blue))
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(
                            ContextCompat.getColor(
                                it,
                                R.color.explore_default_color
                            ), ContextCompat.getColor(it, R.color.com_facebook_blue)
                        )
                }
            }
        } else if (value == resources.getText(R.string.books_tab)) {
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(ContextCompat.getColor(it, R.color.white), ContextCompat.getColor(it,R.color.purple_blue))
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(
                            ContextCompat.getColor(
                                it,
                                R.color.explore_default_color
                            ), ContextCompat.getColor(it, R.color.book_new_explore)
                        )
                }
            }
        } else if (value == resources.getText(R.string.podcast_tab)) {
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(ContextCompat.getColor(it, R.color.white), ContextCompat.getColor(it,R.color.purple_blue))
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(
                            ContextCompat.getColor(
                                it,
                                R.color.explore_default_color
                            ), ContextCompat.getColor(it, R.color.podcast_new_explore)
                        )
                }
            }
        } else if (value == getString(R.string.food_drink_tab)) {
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(ContextCompat.getColor(it, R.color.white), ContextCompat.getColor(it,R.color.purple_blue))
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(
                            ContextCompat.getColor(
                                it,
                                R.color.explore_default_color
                            ), ContextCompat.getColor(it, R.color.coral_red)
                        )
                }
            }
        }
    }
}

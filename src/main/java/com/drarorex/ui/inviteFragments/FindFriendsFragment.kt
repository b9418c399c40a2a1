/*
 * Shows a screen with two tabs over a pager that cannot be swiped: page 0 is FindPeopleFragment
 * and page 1 is InviteFragment. onViewCreated reads the starting tab from the arguments, labels
 * the tab headers, wires the clicks, builds the pager and then selects the starting tab. Selecting
 * a tab restyles both headers according to the dark theme, moves the pager and calls
 * hitApiWithDelay on that page's fragment. The adapter field is shared by setViewPager and
 * manageTabSelection, so the pager must be built before any tab is selected.
 */
package com.drarorex.ui.inviteFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.people.FindPeopleFragment
import com.drarorex.ui.trendingListDetail.ViewPagerAdminList
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.views.SfuiRegularTextView

class FindFriendsFragment : BaseFragment() {
    private var mViewPagerAdapter: ViewPagerAdminList? = null
    /**
     * Starting tab index, 0 by default; it is read only when the view is created, and tab clicks
     * do not update it.
     */
    private var mSelectedTab: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_find_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setViewPager must run before manageTabSelection, or the adapter is
        // still null, getItem is skipped and the first page never gets hitApiWithDelay.
        initDataFromBundle()
        initViews()
        setClickListeners()
        setViewPager()
        manageTabSelection(mSelectedTab)
    }

    private fun initDataFromBundle() {
        // With no arguments, mSelectedTab stays 0; getInt also returns 0 when the key is absent.
        arguments?.let { bundle ->
            mSelectedTab = bundle.getInt(SELECTED_TAB)
        }
    }

    private fun initViews() {
        // The tab views keep their movie/tv ids but are labelled with the discover and in_vite
        // strings.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_movie_tab).text =
            getString(R.string.discover)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_tv_show_tab).text =
            getString(R.string.in_vite)
    }

    private fun setClickListeners() {
        // Clicking the tab that is already selected still runs manageTabSelection, so that page's
        // hitApiWithDelay is called again.
        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)?.setOnClickListener {
            manageTabSelection(0)
        }

        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)?.setOnClickListener {
            manageTabSelection(1)
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageView_back).setOnClickListener {
            goBack()
        }
    }

    private fun setViewPager() {
        // Built on childFragmentManager, so the pages are nested fragments of this one.
        mViewPagerAdapter = ViewPagerAdminList(childFragmentManager)
        // The order of addFragment calls sets the positions that manageTabSelection expects:
        // FindPeopleFragment at 0 and InviteFragment at 1.
        mViewPagerAdapter?.addFragment(FindPeopleFragment(), "")
        mViewPagerAdapter?.addFragment(InviteFragment(), "")
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_tabs)?.adapter =
            mViewPagerAdapter
        // Paging is switched off, so page changes here come from manageTabSelection setting
        // currentItem.
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_tabs)?.setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_tabs)?.offscreenPageLimit = 2
    }

    /**
     * Manage UI and click of tabs
     *
     * @param pos - Position of selected tab
     */
    private fun manageTabSelection(pos: Int) {
        // Any position other than 0 or 1 matches no branch, so nothing is restyled, moved or
        // loaded.
        when (pos) {
            0 -> {
                // If the fragment has no context, styling is skipped, but the pager still switches
                // and the page still loads.
                context?.let { safeContext ->
                    if (DarkTheme.isEnabled(safeContext)) {
                        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(
                            safeContext, R.color.dark_mode_common_color
                        )
                        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            ?.backgroundTintList =
                            ContextCompat.getColorStateList(safeContext, R.color.black)
                    } else {
                        // In light theme the chosen tab gets the selected drawable and the other's
                        // background is replaced with a plain transparent colour.
                        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        getLifecycleActivity()?.let {
                            requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                                .setBackgroundColor(
                                    ContextCompat.getColor(it, R.color.transparent)
                                )
                        }
                    }
                }
                requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_tabs)?.currentItem = 0

                // The type check means hitApiWithDelay runs only when the adapter returns a
                // FindPeopleFragment; a null adapter gives null and skips it.
                when (val fragment = mViewPagerAdapter?.getItem(0)) {
                    is FindPeopleFragment -> {
                        fragment.hitApiWithDelay()
                    }
                }
            }

            // Mirrors case 0 with the roles of the two headers swapped.
            1 -> {
                context?.let { safeContext ->
                    if (DarkTheme.isEnabled(safeContext)) {
                        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.backgroundTintList =
                            ContextCompat.getColorStateList(safeContext, R.color.black)
                        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(
                            safeContext, R.color.dark_mode_common_color
                        )
                    } else {
                        getLifecycleActivity()?.let {
                            requireView().findViewById<LinearLayout>(R.id.layout_movie_tab)
                                .setBackgroundColor(
                                    ContextCompat.getColor(it, R.color.transparent)
                                )
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                    }
                }
                requireView().findViewById<NoSwipeViewPager>(R.id.view_pager_tabs)?.currentItem = 1
                // Same guard as for page 0, but only an InviteFragment gets hitApiWithDelay.
                when (val fragment = mViewPagerAdapter?.getItem(1)) {
                    is InviteFragment -> {
                        fragment.hitApiWithDelay()
                    }
                }
            }
        }
    }

    companion object {
        private const val SELECTED_TAB = "SELECTED_TAB"

        /**
         * Stores the tab index under SELECTED_TAB; initDataFromBundle reads it back, so
         * newInstance(1) opens on the InviteFragment page.
         */
        fun newInstance(selectedTab: Int) = FindFriendsFragment().apply {
            arguments = Bundle().apply {
                putInt(SELECTED_TAB, selectedTab)
            }
        }
    }
}

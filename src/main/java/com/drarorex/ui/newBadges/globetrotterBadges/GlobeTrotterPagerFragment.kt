/*
 * Shows the Globetrotter badge screen: a header and badge image, a ranking sentence, and a
 * three-page pager holding vs-friends, top-100 and flags pages that change only when a tab label
 * is tapped. onCreate builds the CountryBadgeModel and subscribes to it. onViewCreated then
 * creates the lists, reads the arguments, builds the pager, wires the listeners, requests the data
 * and sets the heading, in that order. Each response stores ranks, count, description and lists in
 * fields, passes the lists to the first two pages and rewrites the ranking sentence. Tab taps and
 * setTopHunderedTabDynamic rebuild the sentence from those stored fields instead of fetching
 * again.
 */
package com.drarorex.ui.newBadges.globetrotterBadges

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.badgeDetails.AllBadgesOfCountryItem
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Holds the latest response's ranks, description and lists in fields, so the tab handlers can
 * redraw the ranking sentence at any time from what was last received.
 */
class GlobeTrotterPagerFragment : BaseFragment() {

    /**
     * Country count taken from myRankDetails, reloaded before each sentence is built. It picks the
     * word, so 1 gives "1 country" and 4 gives "4 countries".
     */
    private var count: Int? = null
    /**
     * Created empty in init. Each response appends its vsFriendsList here, and the non-null
     * entries are sent to the page at index 0.
     */
    private var mVsFriendsList: MutableList<Any?>? = null
    /**
     * Created empty in init. Each response appends its vsEveryOneList here, and the non-null
     * entries are sent to the page at index 1.
     */
    private var mVsEveryOneList: MutableList<Any?>? = null
    /**
     * Filled from allBadgesOfCountry with null entries removed.
     */
    private var mCountryDetailsList: MutableList<AllBadgesOfCountryItem>? = null
    private var myRankDetails: MyRankDetails? = null
    /**
     * Rank shown in the vs-friends sentence. It stays null until a response arrives.
     */
    private var vsFriendsRank: Int? = null
    /**
     * Rank used on the top-100 and flags tabs. A null value is treated as Int.MAX_VALUE there, so
     * it falls into the rate-more branch.
     */
    private var vsEveryOneRank: Int? = null
    /**
     * Holds the pages in a fixed order: index 0 vs friends, 1 top hundred, 2 flags. Tab indices
     * and getItem calls depend on this order.
     */
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    private var mBadgeData: BadgeDataItem? = null
    /**
     * User whose badges are shown, read from the "_id" argument.
     */
    private var mUserID: String? = null
    private var mViewModel: CountryBadgeModel? = null
    /**
     * Hex color passed to the bold spans. An empty string is passed instead while this is still
     * null.
     */
    private var mColor: String? = null
    /**
     * Text passed to the info dialog. It stays null until the first response supplies a
     * description.
     */
    private var mBadgeDescription: String? = null


    /**
     * Passes attachToRoot false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badges_globetrotter, container, false)
    }

    /**
     * The order matters. init must read mUserID and mBadgeData before initPagerAdapter passes them
     * to the pages. The pager must exist before a response reaches the observer, and hitApi needs
     * mUserID.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initPagerAdapter()
        setListeners()
        hitApi()
        setHeadingAndImage()
    }

    /**
     * Observers are registered here with the fragment as owner, so they are added once per
     * fragment instance and not again each time the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // White in dark theme, the other hex value otherwise. This is skipped if no context is
            // attached yet.
            mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C"
        }
        mViewModel = ViewModelProvider(this).get(CountryBadgeModel::class.java)
        attachObserver()
    }

    /*
       Method to observe all livedata related to this class
     */
    private fun attachObserver() {
        // Runs for each non-null response. It stores the ranks, count and description, then
        // appends the new lists to the existing contents instead of replacing them.
        mViewModel?.response?.observe(this, {
            if (it != null) {
                myRankDetails = it.myRankDetails
                vsFriendsRank = it.vsFriendsRank
                vsEveryOneRank = it.vsEveryOneRank
                mBadgeDescription = it.description

                count = myRankDetails?.count
                // The safe calls skip the copy if init has not created the lists yet.
                it.vsEveryOneList?.let { it1 -> mVsEveryOneList?.addAll(it1) }
                it.vsFriendsList?.let { it1 -> mVsFriendsList?.addAll(it1) }
                it.allBadgesOfCountry?.let { it1 -> mCountryDetailsList?.addAll(it1.filterNotNull()) }
                // Positions 0 and 1 match the order set in initPagerAdapter. The type checks below
                // skip the hand-off if a different fragment sits at that position.
                val fragment = mViewPagerAdapter?.getItem(0)
                val fragment1 = mViewPagerAdapter?.getItem(1)
                when (fragment) {
                    is GlobeTrotterVsFriendsFragment -> {
                        fragment.setDataFromPager(mVsFriendsList?.filterNotNull())
                    }
                }

                when (fragment1) {
                    is GlobeTrotterTopHundredFragment -> {
                        fragment1.setDataFromPager(mVsEveryOneList?.filterNotNull())
                    }
                }

                // Uses the singular only when count is exactly 1. A null count or any other number
                // takes the plural.
                val countries = (if (count == null || count != 1) " countries" else " country")
                // Builds the vs-friends sentence from literal pieces plus two bold spans, one for
                // the rank and one for the count, both colored mColor. This runs on every
                // response, whichever tab is selected.
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                    TextUtils.concat("You ", Utils.setSpannableBold("rank #${vsFriendsRank}", context, mColor ?: "")
                        , "vs. your\nfriends with ", Utils.setSpannableBold(
                            "${count}${countries}",
                            context,
                            mColor ?: ""
                        ))

            }
        })

        // Shows the server's error message in a snackbar. Null values are ignored.
        mViewModel?.apiError?.observe(this, {
            it?.let { message -> showSnackBar(message, getLifecycleActivity()) }
        })

        // loading state is not shown on this screen
        mViewModel?.isLoading?.observe(this, {

        })

        // Converts a failure type into a readable message with ApiFailureTypes and shows it in a
        // snackbar.
        mViewModel?.onFailure?.observe(this, {
            it?.let { error ->
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(error, getLifecycleActivity()), getLifecycleActivity()
                )
            }
        })
    }

    /*
       Method to fetch the country badges when network is available
     */
    private fun hitApi() {
        // Sends no request when offline, so the screen keeps its empty state and no message is
        // shown.
        if (Utils.isNetworkAvailable(mContent)) {
            // A null mUserID is checked as an empty string. Any id that is not the current user's
            // is fetched as given.
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getCountryBadges(
                    mUserID,
                    1,
                    true,
                    false
                )
            } else {
                // For the current user, the id comes from the stored login info, with an empty
                // string if none is stored.
                mViewModel?.getCountryBadges(
                    NavigationManager.getUserInfo()?.data?.id ?: "",
                    1,
                    true,
                    false
                )
            }
        }

    }

    /*
        Method for initializing views, objects and getting data from bundle
     */
    private fun init() {
        // The lists are created here, before the request is sent, so the observer's safe addAll
        // calls have a target.
        mVsEveryOneList = ArrayList()
        mVsFriendsList = ArrayList()
        mCountryDetailsList = ArrayList()

        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshBadgesDetails)
        // Turns off pull-to-refresh on this screen. Data is requested only once, from
        // onViewCreated.
        swipe.isEnabled = false

        // Records vs friends as the selected badge tab, which matches the pager's starting page 0.
        Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)


        //get data from bundle
        mBadgeData = arguments?.getParcelable("badge_data")
        // Both values are read before initPagerAdapter passes them to every page. Without
        // arguments, both stay null.
        mUserID = arguments?.getString("_id")
    }

    /*
        Method to initialize the view pager adapter and to add the fragments to it
     */
    private fun initPagerAdapter() {
        // Uses childFragmentManager so the pages are nested in this fragment and follow its
        // lifecycle.
        mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
        // The order of these three calls sets the page indices used by the tab listeners and the
        // observer.
        mViewPagerAdapter?.addFragment(
            GlobeTrotterVsFriendsFragment.newInstance(
                mUserID,
                mBadgeData
            ), ""
        )
        mViewPagerAdapter?.addFragment(
            GlobeTrotterTopHundredFragment.newInstance(
                mUserID,
                mBadgeData
            ), ""
        )
        mViewPagerAdapter?.addFragment(
            GlobeTrotterFlagsFragment.newInstance(
                mUserID,
                mBadgeData
            ), ""
        )
        val pager = requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
        pager.adapter = mViewPagerAdapter
        // With paging disabled, swiping cannot change pages. Only the tab handlers below set
        // currentItem.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type).setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type).currentItem = 0
    }

    /*
        Listeners are initialised inside this method
     */
    private fun setListeners() {
        // Selects the vs-friends tab. It styles the tabs, shows page 0, shows the sub header and
        // rebuilds the same sentence the observer writes.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS)
            val pager = requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            if (pager != null) {
                pager.currentItem = 0
            }
            // The count is reloaded here so the sentence reflects the latest response.
            count = myRankDetails?.count
            // this call is used to show sub header text plus make that visible
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).makeVisible()
            val countries = (if (count == null || count != 1) " countries" else " country")

            requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                TextUtils.concat("You ", Utils.setSpannableBold("rank #${vsFriendsRank}", context, mColor ?: "")
                    , "vs. your\nfriends with ", Utils.setSpannableBold(
                        "${count}${countries}",
                        context,
                        mColor ?: ""
                    ))
            // Stores the chosen tab in Utils so it can be read outside this fragment.
            Utils.setMCurrentSelectedTabInBadgesGlobetrotter(Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS)
        }


        // Selects the top-100 tab and page 1. The sentence switches to vsEveryOneRank, using the
        // threshold described below.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.TOPLIST)
            val pager = requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            if (pager != null) {
                pager.currentItem = 1
            }
            count = myRankDetails?.count
            val countries = (if (count == null || count != 1) " countries" else " country")

            // this call is used to show sub header text plus make that visible
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).makeVisible()

            // A missing rank takes the rate-more branch. A rank of 100 shows the
            // ranking sentence; 101 or above shows the rate-more string instead.
            if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                    TextUtils.concat("You ", Utils.setSpannableBold("rank #${vsEveryOneRank}", context, mColor ?: "")
                        , "out of\ntop 100 with ", Utils.setSpannableBold(
                            "${count}${countries}",
                            context,
                            mColor ?: ""
                        ))
            } else requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                getString(R.string.rate_more_to_reach_top_hundred)
            // Records the top-100 tab as the current selection.
            Utils.setMCurrentSelectedTabInBadgesGlobetrotter(Constants.TOGGLEBADGESWITHFLAGS.TOPLIST)
        }

        // Selects the flags tab and page 2. It hides the sub header but shows the same top-100
        // sentence as the top-100 tab.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries).setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.FLAGS)
            val pager = requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            if (pager != null) {
                pager.currentItem = 2
            }
            count = myRankDetails?.count

            // the sub header text is hidden on the flags tab
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).makeGone()

            val countries = (if (count == null || count != 1) " countries" else " country")
            // For example, a rank of 42 shows "rank #42" with the top-100 wording, while a rank of
            // 150 shows the rate-more string.
            if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                    TextUtils.concat("You ", Utils.setSpannableBold("rank #${vsEveryOneRank}", context, mColor ?: "")
                        , "out of\ntop 100 with ", Utils.setSpannableBold(
                            "${count}${countries}",
                            context,
                            mColor ?: ""
                        ))
            } else requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                getString(R.string.rate_more_to_reach_top_hundred)

            // Records the flags tab as the current selection.
            Utils.setMCurrentSelectedTabInBadgesGlobetrotter(Constants.TOGGLEBADGESWITHFLAGS.FLAGS)
        }

        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }

        // Opens the info dialog with the Globetrotter type and the description from the last
        // response. It does nothing if no activity is attached.
        requireView().findViewById<AppCompatImageView>(R.id.img_info_new).setOnClickListener {
            val badge =
                RecommendationBadgeInfo.newInstance(Constants.BadgeInfo.GLOBETROTTER.type, mBadgeDescription)
            getLifecycleActivity()?.supportFragmentManager?.let { it1 ->
                it1.beginTransaction()?.let { it2 ->
                    badge.show(
                        it2,
                        RecommendationBadgeInfo::class.java.name
                    )
                }
            }
        }
    }

    /**
     * Restyles the three tab labels for the chosen tab. In dark theme, all three get the selected
     * drawable, then the chosen one is tinted dark_mode_common_color and the other two black. In
     * light theme, only the chosen one gets the drawable and the others become transparent.
     */
    private fun manageTabSelection(value: Constants.TOGGLEBADGESWITHFLAGS) {
        when (value) {
            Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS -> {
                // Nothing is restyled unless both a context and an activity are attached. The
                // theme check here uses the application context.
                context?.let { safeContext ->
                    getLifecycleActivity()?.let { activity ->
                        activity.applicationContext?.let { appContext ->
                            if (DarkTheme.isEnabled(appContext)) {
                                // All three backgrounds are reset first, so the tint lines below
                                // set the only difference between the tabs.
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.dark_mode_common_color)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                            } else {
                                // In light theme, the other two labels lose their drawable and
                                // become transparent, so only the chosen tab stands out.
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                            }
                        }
                    }

                }
            }

            // Same pattern as above, with the top-100 label as the chosen tab.
            Constants.TOGGLEBADGESWITHFLAGS.TOPLIST -> {
                context?.let { safeContext ->
                    getLifecycleActivity()?.let { activity ->
                        activity.applicationContext?.let { appContext ->
                            if (DarkTheme.isEnabled(appContext)) {
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.dark_mode_common_color)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                            } else {
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                            }
                        }
                    }
                }
            }

            // Same pattern again, with the countries label as the chosen tab.
            Constants.TOGGLEBADGESWITHFLAGS.FLAGS -> {
                context?.let { safeContext ->
                    getLifecycleActivity()?.let { activity ->
                        activity.applicationContext?.let { appContext ->
                            if (DarkTheme.isEnabled(appContext)) {
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.dark_mode_common_color)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).backgroundTintList =
                                    ContextCompat.getColorStateList(safeContext, R.color.black)
                            } else {
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            safeContext,
                                            R.color.transparent
                                        )
                                    )
                                requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries)
                                    .setBackgroundResource(R.drawable.drawable_tab_selected)
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Sets the fixed Globetrotter title, badge image and underlined sub-header text. None of these
     * depend on the response, so they can be set once the view exists.
     */
    private fun setHeadingAndImage() {
        requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.globetrotter)
        requireView().findViewById<AppCompatImageView>(R.id.img_badge_detail)
            .setImageResource(R.drawable.ic_globetutor)

        // this call is used to show sub header text
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
            Utils.setSpannableUnderLine(getString(R.string.countries_count))
    }

    /**
     * Public entry point that switches to the top-100 page from outside. It styles only two labels
     * and ignores dark theme, and it does not record the selection in Utils. It needs the view to
     * exist, because requireView throws otherwise.
     */
    fun setTopHunderedTabDynamic() {
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type).currentItem = 1
        context?.let {
            // With a context, the friends label becomes transparent. The countries label keeps
            // whatever background it had.
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
                .setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
                .setBackgroundResource(R.drawable.drawable_tab_selected)
        }
        // Set again outside the context block, so the top-100 label shows as selected even when
        // there is no context.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
            .setBackgroundResource(R.drawable.drawable_tab_selected)
        // Rebuilds the same top-100 sentence as the tab listener, from the stored count and
        // vsEveryOneRank.
        count = myRankDetails?.count
        val countries = (if (count == null || count != 1) " countries" else " country")

        // this call is used to show sub header text plus make that visible
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).makeVisible()

        if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
                TextUtils.concat("You ", Utils.setSpannableBold("rank #${vsEveryOneRank}", context, mColor ?: "")
                    , "out of\ntop 100 with ", Utils.setSpannableBold(
                        "${count}${countries}",
                        context,
                        mColor ?: ""
                    ))
        } else requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_ranking).text =
            getString(R.string.rate_more_to_reach_top_hundred)
    }
}

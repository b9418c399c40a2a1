/*
 * Shows a user's city-guide badge ranking on two pages, one ranking the user against friends and
 * one against the top hundred, switched only by two tab labels. onCreate builds the CityRankModel
 * and registers its observers. onViewCreated then reads the arguments, builds the two child pages,
 * wires the clicks, requests page 1 of the ranking for the badge's city and sets the badge image.
 * Each response is stored in the fragment's fields and lists, pushed into both child pages, and
 * written into the description text. Later tab clicks rebuild that text from the stored fields, so
 * before the first response they show empty or null values.
 */
package com.drarorex.ui.newBadges.cityGuideBadges

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.newBadges.cityGuide.CityDataItem
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Hosts the two ranking pages and keeps the latest ranking response, so the tabs can switch text
 * without asking again.
 */
class CityBadgePagerFragment : BaseFragment() {

    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Set to 1 in init and never changed here, so only the first page is requested.
     */
    private var mPageNo: Int? = null
    private var mBadgeData: CityDataItem? = null
    private var mUserID: String? = null
    private var mViewModel: CityRankModel? = null
    private var myRankDetails: MyRankDetails? = null
    private var city: String? = null
    /**
     * Hex colour for the bold parts of the description, white in dark theme and dark blue
     * otherwise; it stays null if no context is attached in onCreate.
     */
    private var mColor: String? = null
    private var mBadgeDescription: String? = null
    private var count: Int? = null
    /**
     * Created empty in init, then cleared and refilled by each response before being handed to the
     * child pages.
     */
    private var mVsFriendsList: MutableList<Any>? = null
    private var mVsEveryOneList: MutableList<Any>? = null
    /**
     * Null until a response arrives; the top-hundred text treats a null rank as above 100.
     */
    private var vsFriendsRank: Int? = null
    private var vsEveryOneRank: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_badge_details_msbp, container, false)
    }

    /**
     * The order matters: init reads the arguments and creates the lists before initPagerAdapter
     * passes the user id and badge to the pages and hitApi sends the request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initPagerAdapter()
        setListeners()
        hitApi()
        setHeadingAndImage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C"
        }
        // The observers are tied to the fragment's own lifecycle, not the view's, so they are
        // registered once for each fragment instance.
        mViewModel = ViewModelProvider(this)[CityRankModel::class.java]
        attachObserver()
    }

    /**
     * Wires the view model's four LiveData streams: ranking data, server error text, loading state
     * and transport failure.
     */
    private fun attachObserver() {

        mViewModel?.response?.observe(this, Observer { response ->
            if (response != null) {
                // These fields are read again by the tab listeners and the info dialog, so each
                // response also decides what those show later.
                myRankDetails = response.myRankDetails
                vsFriendsRank = response.vsFriendsRank
                vsEveryOneRank = response.vsEveryOneRank
                mBadgeDescription = response.badgeDescription
                count = myRankDetails?.count
                city = myRankDetails?.cityName
                // Each response replaces the list contents, so a redelivered response followed by a
                // fresh one for the same page does not repeat its rows.
                response.vsEveryOneList?.let { mVsEveryOneList?.clear(); mVsEveryOneList?.addAll(it.filterNotNull()) }
                response.vsFriendsList?.let { mVsFriendsList?.clear(); mVsFriendsList?.addAll(it.filterNotNull()) }

                // Position 0 is the friends page and position 1 the top-hundred page, matching the
                // order they are added in initPagerAdapter; the type checks skip the hand-off when
                // the adapter is null.
                val fragVsFriends = mViewPagerAdapter?.getItem(0)
                val fragTopHundred = mViewPagerAdapter?.getItem(1)
                if (fragVsFriends is CityVsFriendsFragment) {
                    fragVsFriends.setDataFromPager(mVsFriendsList)
                }

                if (fragTopHundred is CityTopHundredFragment) {
                    fragTopHundred.setDataFromPager(mVsEveryOneList)
                }
                // Every response resets the description to the friends wording, even if the
                // top-hundred tab is selected. A count of 1 gives "1 place" and a count of 4 gives
                // "4 places".
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                    TextUtils.concat(
                        "You ",
                        Utils.setSpannableBold(
                            "rank #$vsFriendsRank",
                            context,
                            mColor ?: ""
                        ),
                        "vs. your\nfriends with ",
                        Utils.setSpannableBold(
                            "$count${if (count == 1) " place" else " places"}",
                            context,
                            mColor ?: ""
                        ),
                        "in $city"
                    )
                // The header shows the city name from the user's rank details, not from the badge
                // arguments.
                requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text = city

            }
        })

        // Server-side error text is shown as a snackbar, unchanged.
        mViewModel?.apiError?.observe(this, Observer { error ->
            if (error != null) {
                showSnackBar(error, lifecycleActivity)
            }
        })

        // The loading state is observed but has no effect on this screen.
        mViewModel?.isLoading?.observe(this, Observer { isLoading ->
            if (isLoading != null) {
                // No loading indicator is shown on this screen
            }
        })

        // A failure object is first turned into a readable message by ApiFailureTypes, then shown
        // as a snackbar.
        mViewModel?.onFailure?.observe(this, Observer { failure ->
            if (failure != null) {
                val failureType = ApiFailureTypes().getFailureMessage(failure, lifecycleActivity)
                showSnackBar(failureType, lifecycleActivity)
            }
        })
    }

    /**
     * Sends no request and shows no message when the network is unavailable. When the id is
     * missing or belongs to the current user, the id is taken from NavigationManager's stored user
     * info; otherwise the id from the arguments is used.
     */
    private fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getCityRankDetails(
                    mBadgeData?.cityName,
                    mPageNo,
                    mUserID,
                    true,
                    false
                )
            } else {
                mViewModel?.getCityRankDetails(
                    mBadgeData?.cityName,
                    mPageNo,
                    NavigationManager.getUserInfo()?.data?.id,
                    true,
                    false
                )
            }
        }
    }

    /**
     * Must run before any other setup step, since the others depend on the lists, arguments and
     * page number it sets.
     */
    private fun init() {
        mVsEveryOneList = mutableListOf()
        mVsFriendsList = mutableListOf()
        // Pull-to-refresh is turned off, so the only request is the one from onViewCreated.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshBadgesDetails).isEnabled =
            false
        // Records the friends tab as selected in Utils, matching the pager's starting page.
        Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1
    }

    /**
     * Both pages get empty titles, because the tab labels sit outside the pager.
     */
    private fun initPagerAdapter() {
        mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
        mViewPagerAdapter?.addFragment(
            CityVsFriendsFragment.newInstance(
                mUserID,
                mBadgeData
            ), ""
        )
        mViewPagerAdapter?.addFragment(
            CityTopHundredFragment.newInstance(
                mUserID,
                mBadgeData
            ), ""
        )
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            .setAdapter(mViewPagerAdapter)
        // With swiping off, the page changes only through the tab clicks and
        // setTopHunderedTabDynamic.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            .setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type).currentItem = 0
    }

    /**
     * The two tab clicks each update the tab look, the page, the description text and the
     * selected-tab record in Utils.
     */
    private fun setListeners() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)
            .setOnClickListener {
                manageTabSelection(Constants.TOGGLEBADGES.VSFRIENDS)
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)?.currentItem =
                    0
                // The count is read again from the stored rank details, so the text follows the
                // latest response.
                count = myRankDetails?.count
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                    TextUtils.concat(
                        "You ",
                        Utils.setSpannableBold(
                            "rank #$vsFriendsRank",
                            context,
                            mColor ?: ""
                        ),
                        "vs. your\nfriends with ",
                        Utils.setSpannableBold(
                            "$count${if (count == 1) " place" else " places"}",
                            context,
                            mColor ?: ""
                        ),
                        "in $city"
                    )
                Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)

            }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
            .setOnClickListener {
                manageTabSelection(Constants.TOGGLEBADGES.TOPLIST)
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)?.currentItem =
                    1
                // Both tab texts share the same count; only the rank and the wording differ.
                count = myRankDetails?.count
                // A rank of 100 or less shows the ranked text; above 100, or no rank yet, shows
                // the prompt to rate more.
                if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                        TextUtils.concat(
                            "You ",
                            Utils.setSpannableBold(
                                "rank #$vsEveryOneRank",
                                context,
                                mColor ?: ""
                            ),
                            "out of\ntop 100 with ",
                            Utils.setSpannableBold(
                                "$count${if (count == 1) " place" else " places"}",
                                context,
                                mColor ?: ""
                            ),
                            "in $city"
                        )
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                        getString(R.string.rate_more_to_reach_top_hundred)
                }
                Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.TOPLIST)
            }

        requireView().findViewById<AppCompatImageView>(R.id.image_back)
            .setOnClickListener {
                goBack()
            }
        // The info dialog gets the description from the latest response, which is null before one
        // arrives. It is shown only while an activity is attached.
        requireView().findViewById<AppCompatImageView>(R.id.img_info_new)
            .setOnClickListener {
                val info = RecommendationBadgeInfo.newInstance(
                    Constants.BadgeInfo.CITYGUIDE.type,
                    mBadgeDescription
                )
                val transaction =
                    lifecycleActivity?.supportFragmentManager?.beginTransaction()
                if (transaction != null) {
                    info.show(
                        transaction,
                        RecommendationBadgeInfo::class.java.name
                    )
                }
            }


    }

    /**
     * In dark theme both tabs get the selected drawable and are told apart by tint: the chosen tab
     * gets the dark-mode colour and the other black. In light theme the chosen tab gets the
     * drawable and the other a transparent background. Nothing changes if no context or
     * application context is available.
     */
    private fun manageTabSelection(selection: Constants.TOGGLEBADGES) {

        when (selection) {
            Constants.TOGGLEBADGES.VSFRIENDS -> {
                context?.let {
                    lifecycleActivity?.applicationContext?.let { appctx ->
                        if (DarkTheme.isEnabled(appctx)) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).backgroundTintList = ContextCompat.getColorStateList(
                                it, R.color.dark_mode_common_color
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).backgroundTintList = ContextCompat.getColorStateList(
                                it, R.color.black
                            )
                        }else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setBackgroundColor(
                                ContextCompat.getColor(it, R.color.transparent)
                            )

                        }

                    }
                }
            }

            Constants.TOGGLEBADGES.TOPLIST -> {
                context?.let {
                    lifecycleActivity?.applicationContext?.let { appctx ->
                        if (DarkTheme.isEnabled(appctx)) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).backgroundTintList = ContextCompat.getColorStateList(
                                it, R.color.dark_mode_common_color
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).backgroundTintList = ContextCompat.getColorStateList(
                                it, R.color.black
                            )
                        }else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setBackgroundColor(
                                ContextCompat.getColor(it, R.color.transparent)
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setBackgroundResource(
                                R.drawable.drawable_tab_selected
                            )

                        }

                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The badge image is always the city-guide icon, whatever badge data was passed.
     */
    private fun setHeadingAndImage() {
        requireView().findViewById<AppCompatImageView>(R.id.img_badge_detail)
            .setImageResource(R.drawable.ic_city_guide)
    }

    /**
     * Switches to the top-hundred page from outside the tab clicks. It applies the same tab
     * styling and selected-tab record as the top-hundred tab click.
     */
    fun setTopHunderedTabDynamic() {
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)?.currentItem =
            1
        // This sets the light-theme look directly. The manageTabSelection call below then applies
        // the styling for the current theme, so in dark theme the tint-based look is the one that
        // ends up on screen.
        if(context != null){
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.transparent
                )
            )
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setBackgroundResource(
                R.drawable.drawable_tab_selected
            )

        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)
            .setBackgroundResource(R.drawable.drawable_tab_selected)
        manageTabSelection(Constants.TOGGLEBADGES.TOPLIST)
        Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.TOPLIST)
        // The count and the threshold work as in the top-hundred click: rank 100 shows the ranked
        // text, while rank 101 or no rank shows the rate-more prompt.
        count = myRankDetails?.count
        if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                TextUtils.concat(
                    "You ",
                    Utils.setSpannableBold(
                        "rank #$vsEveryOneRank",
                        context,
                        mColor ?: ""
                    ),
                    "out of\ntop 100 with ",
                    Utils.setSpannableBold(
                        "$count${if (count == 1) " place" else " places"}",
                        context,
                        mColor ?: ""
                    ),
                    "in $city"
                )
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_user_desc).text =
                getString(R.string.rate_more_to_reach_top_hundred)
        }
    }


}

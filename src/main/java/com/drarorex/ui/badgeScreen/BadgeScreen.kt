/*
 * Shows a user's badge list, a streak banner and friend and everyone counts, and opens a badge's
 * detail screen when a badge is tapped. Observers on BadgeScreenModel are attached in onCreate.
 * Once the view exists, init reads the arguments, setRecyclerView builds the adapter over the
 * shared mBadgesData list, and hitBadgesApi starts the request. Each successful response refills
 * that list, pushes it to the adapter and redraws the banner. Pull-to-refresh repeats the same
 * request, and the model's refresh flag drives the swipe spinner.
 */
package com.drarorex.ui.badgeScreen

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarorex.R
import com.drarorex.adapter.BadgesAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.badgeModel.BadgeResponse
import com.drarorex.dialog.BadgeInfo
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newBadges.categoryBadges.CategoryBadgePagerFragment
import com.drarorex.ui.newBadges.cityGuideBadges.CityGuideMainFragment
import com.drarorex.ui.newBadges.globetrotterBadges.GlobeTrotterPagerFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView

import kotlinx.android.synthetic.main.fragment_badge_profile.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BadgeScreen : BaseFragment() {

    private var mAdapter: BadgesAdapter? = null
    /**
     * One list object is handed to BadgesAdapter when the adapter is built, and the response
     * observer clears and refills that same object. setBadgesArray must run before
     * setRecyclerView, or the adapter receives null.
     */
    private var mBadgesData: MutableList<BadgeDataItem>? = null
    /**
     * Comes from the "_id" argument, defaulting to "ID" when the key is absent. It stays null when
     * the fragment has no arguments bundle at all.
     */
    private var mUserID: String? = null
    private var mVsFriend: String? = null
    private var mVsEveryOne: String? = null
    private var mViewModel: BadgeScreenModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment and created before attachObserver, so every
        // observer in attachObserver sees a non-null model.
        mViewModel = ViewModelProvider(this).get(BadgeScreenModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_badge_profile, container, false)
    }

    /**
     * The order matters: init creates mBadgesData and sets mUserID, setRecyclerView needs that
     * list, and hitBadgesApi needs that id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setRecyclerView()
        hitBadgesApi()
        setListeners()
    }


    /**
     * Switches to the horizontal title and description pair and hides the vertical pair;
     * titleImageDescVertVisibility below does the reverse, so only one pair shows at a time.
     */
    fun titleImageDescHorzVisibility() {
        makeVisible(requireView().tv_desc_horz)
        makeVisible(requireView().tv_title_horz)
        makeGone(requireView().tv_desc)
        makeGone(requireView().tv_title)
    }
    fun titleImageDescVertVisibility() {
        makeGone(requireView().tv_desc_horz)
        makeGone(requireView().tv_title_horz)
        makeVisible(requireView().tv_desc)
        makeVisible(requireView().tv_title)
    }


    /**
     * Receives the tapped badge's Int? from the adapter and passes it unchanged to BadgeInfo. If
     * getLifecycleActivity returns null, the chain stops and no dialog appears.
     */
    private val onInfoClicked: (Int?) -> Unit = {
        val dialog = BadgeInfo.newInstance(it)
        getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let { transaction ->
            dialog.show(transaction, BadgeInfo::class.java.name)
        }
    }

    override fun onDestroy() {
        // The analytics event is launched on GlobalScope, so it is not bound to this fragment's
        // lifecycle, which is ending here.
        GlobalScope.launch {
            Utils.logFireBaseEvents("bagde_pageview", Bundle())
        }
        super.onDestroy()
    }

    private fun init() {
        makeVisible(requireView().img_info_new)
        makeGone(requireView().progressBar_badgeMAin)
        setBadgesArray()
        mUserID = arguments?.getString("_id", "ID")
        // Both counts default to "_" when the key is missing, and init shows them as raw text.
        mVsFriend = arguments?.getString("vs_friend", "_")
        mVsEveryOne = arguments?.getString("vs_everyone", "_")
        // A true "from" flag sets the badge header; false or a missing flag sets the leaderboard
        // header.
        if (arguments?.getBoolean("from") == true) {
            requireView().toolbar.findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.badge)
        } else {
            requireView().toolbar.findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.leaderboard)
        }
        requireView().swipeRefreshBadges.setColorSchemeResources(R.color.colorPrimary)
        requireView().txt_friends_count.text = mVsFriend
        requireView().txt_everyone_count.text = mVsEveryOne
    }

    private fun setBadgesArray() {
        mBadgesData = ArrayList()
    }

    private fun setData(badgeResponse: BadgeResponse) {
        // When totalNumberOfBadges is null, the let returns null and the count text is cleared.
        requireView().txt_badges_count_main.text =
            badgeResponse.totalNumberOfBadges?.let { Utils.returnCountWithoutHash(it) }
        // A null streak count is shown as 0 in every banner message.
        val streakWeekCount = badgeResponse.streakWeekCount ?: 0

        // Only types 1 to 4 change the banner; any other value, including null, leaves iv_fire and
        // tv_title as they were. For example, type 3 with a count of 5 shows the bold "Cooling
        // down:" followed by "Rate to stay hot" and, on a new line, "You're about to lose a 5 week
        // streak".
        when (badgeResponse.streakTextType) {

            1 -> {
                loadImg(
                    requireView().iv_fire,
                    R.drawable.fire_icon,
                    context
                )
                requireView().tv_title.text = TextUtils.concat(
                    Utils.setSpannableBold(
                        "On fire: $streakWeekCount week rating streak",
                        context, "#FFFFFF"
                    ),
                    "\nYou're killing it. Keep it up 👍"
                )
            }
            2 -> {
                loadImg(
                    requireView().iv_fire,
                    R.drawable.spec_imogi_img,
                    context
                )
                requireView().tv_title.text =
                    TextUtils.concat(
                        Utils.setSpannableBold(
                            "Rate to unlock $streakWeekCount week streak!",
                            context, "#FFFFFF"
                        ),
                        "\nYou're on a roll. Let's keep it rolling"
                    )
            }
            3 -> {
                loadImg(
                    requireView().iv_fire,
                    R.drawable.half_blue_imogi_img,
                    context
                )
                requireView().tv_title.text =
                    TextUtils.concat(
                        Utils.setSpannableBold("Cooling down:", context, "#FFFFFF"),
                        "Rate to stay hot\nYou're about to lose a $streakWeekCount week streak"
                    )
            }
            4 -> {
                loadImg(
                    requireView().iv_fire, R.drawable.blue_imogi_img,
                    context
                )
                requireView().tv_title.text =
                    TextUtils.concat(
                        Utils.setSpannableBold("Cold as ice:", context, "#FFFFFF"),
                        "Make a rating to get\nyour streak fired up"
                    )
            }
        }

    }

    /*
    Opens the badge screen that matches the selected badge's type
    */

    private val onItemSelected: (BadgeDataItem?) -> Unit = {

        when (it?.badgetype) {
            // A null item gives a null badgetype and falls to else, where it?.let skips, so
            // nothing opens. Types other than globetrotter and city guide go to the category
            // pager.
            Constants.BadgeType.GLOBETROTTER.type -> openCountryBadgesFragment(it)
            Constants.BadgeType.CITYGUIDE.type -> openCityBadgesFragment(it)
            else -> it?.let { it1 -> openRecommendationBadgesFragment(it1) }
        }
    }

    private fun setRecyclerView() {
        // The activity is cast to Context, which throws if getLifecycleActivity returns null at
        // this point.
        val mLayoutManager =
            LinearLayoutManager(getLifecycleActivity() as Context, LinearLayoutManager.VERTICAL, false)
        requireView().recyclerView_badges.layoutManager = mLayoutManager
        // The adapter gets the shared list plus both click callbacks, so taps go back to
        // onItemSelected and onInfoClicked.
        mAdapter = BadgesAdapter(mBadgesData, getLifecycleActivity() as Context, onItemSelected, onInfoClicked)
        requireView().recyclerView_badges.adapter = mAdapter
    }

    /**
     * All three open methods build the same bundle, with the user id under "_id" and the badge
     * under "badge_data"; they differ only in the fragment class pushed with addFragment.
     */
    private fun openCountryBadgesFragment(badgeDataItem: BadgeDataItem?) {
        val bundle = Bundle()
        bundle.putString("_id", mUserID)
        bundle.putParcelable("badge_data", badgeDataItem)
        val fragment = GlobeTrotterPagerFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    private fun openCityBadgesFragment(badgeDataItem: BadgeDataItem?) {
        val bundle = Bundle()
        bundle.putString("_id", mUserID)
        bundle.putParcelable("badge_data", badgeDataItem)
        val fragment = CityGuideMainFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    private fun openRecommendationBadgesFragment(badgeDataItem: BadgeDataItem) {
        val bundle = Bundle()
        bundle.putString("_id", mUserID)
        bundle.putParcelable("badge_data", badgeDataItem)
        val fragment = CategoryBadgePagerFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * If mUserID is not the current user, that user's badges are requested; otherwise the
     * logged-in user's id from NavigationManager is used. A null mUserID is checked as an empty
     * string. With no network, nothing is requested.
     */
    private fun hitBadgesApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getBadges(mUserID, isProgressBarVisible = false, isSwipeLoadVisible = true)
            } else
                mViewModel?.getBadges(
                    NavigationManager.userInfo?.data?.id,
                    isProgressBarVisible = false,
                    isSwipeLoadVisible = true
                )
        }
    }

    private fun setListeners() {
        requireView().image_back.setOnClickListener { goBack() }
        requireView().swipeRefreshBadges.setOnRefreshListener {
            pullToRefresh()
        }

        requireView().img_info_new.setOnClickListener {
            val dialog = BadgeInfo.newInstance(Constants.BadgeInfo.WELCOME.type)
            getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(
                    it,
                    BadgeInfo::class.java.name
                )
            }
        }
    }

    /**
     * Uses the same id choice as hitBadgesApi. When offline, it clears the spinner that the swipe
     * gesture has already turned on, since no response will arrive to clear it.
     */
    private fun pullToRefresh() {
        if (Utils.isNetworkAvailable(mContent)) {
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getBadges(mUserID, isProgressBarVisible = false, isSwipeLoadVisible = true)
            } else
                mViewModel?.getBadges(
                    NavigationManager.userInfo?.data?.id,
                    isProgressBarVisible = false,
                    isSwipeLoadVisible = true
                )
        } else {
            requireView().swipeRefreshBadges.isRefreshing = false
        }
    }

    /**
     * Observers use the fragment itself as lifecycle owner and are registered in onCreate, before
     * the view exists, yet their callbacks call requireView.
     */
    private fun attachObserver() {
        mViewModel?.run {
            response?.observe(this@BadgeScreen, Observer { response ->
                if (response != null && response.status == 1) {
                    /*Badges*/
                    mBadgesData?.clear()
                    // Clearing before addAll replaces the contents rather than appending, so
                    // repeated refreshes do not duplicate badges. A null badgeData leaves the list
                    // empty.
                    response.badgeData?.let { mBadgesData?.addAll(it) }
                    // The object passed here is the one the adapter was built with.
                    mBadgesData?.let { mAdapter?.addItems(it) }
                    // A null response or any status other than 1 is ignored, so the list, the
                    // count and the banner keep their previous values.
                    setData(response)
                }


            })

            apiError?.observe(this@BadgeScreen, Observer {
                if (it != null) {
                    // Any non-null error string from the model is shown as a snackbar.
                    showSnackBar(it, getLifecycleActivity() as Context);
                }
            })

            // The loading state is observed but not shown on this screen
            isLoading?.observe(this@BadgeScreen, Observer { })

        }

        // The failure value is turned into a message by ApiFailureTypes before it is shown.
        mViewModel?.onFailure?.observe(this@BadgeScreen, Observer {
            if (it != null) {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, getLifecycleActivity() as Context),
                    getLifecycleActivity() as Context
                );
            }
        })

        // This flag controls the swipe spinner for both the first load and pull-to-refresh; null
        // values are ignored.
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer {
            if (it != null) {
                requireView().swipeRefreshBadges.isRefreshing = it
            }
        })


    }

}

/*
 * Shows a user's ranking for one badge category, both against their friends and against everyone.
 * The pager has a friends list and a top-hundred list as child fragments. onCreate attaches
 * LiveData observers on RecommendationBadgesModel, and onViewCreated builds state from the
 * arguments, sets up the pager and requests the data. When a response arrives, the observer stores
 * the ranks and count, refills both lists and hands them to the child fragments. It then picks a
 * tab and writes the rank sentence. Tab clicks later rebuild that sentence from the stored ranks,
 * count and list size.
 */
package com.drarorex.ui.newBadges.categoryBadges

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.recommendationBadges.RecommendationBadgesModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes

import kotlinx.android.synthetic.main.fragment_badge_details_msbp.*

class CategoryBadgePagerFragment : BaseFragment() {
    // Created in onCreate with this fragment as owner; its response drives every rank field and
    // list below.
    private var mViewModel: RecommendationBadgesModel? = null
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    private var mUserID: String? = null
    // Both lists stay null until init() runs, so anything delivered earlier is dropped by the
    // observer's null-safe calls.
    private var mVsEveryOneList: MutableList<Any>? = null
    private var mVsFriendsList: MutableList<Any>? = null
    // Set to 1 in init() and passed unchanged to the request.
    private var mPageNo: Int? = null
    private var mBadgeData: BadgeDataItem? = null
    private var myRankDetails: MyRankDetails? = null
    private var vsFriendsRank: Int? = null
    private var vsEveryOneRank: Int? = null
    private var topHundClick = true
    // Refreshed from myRankDetails before each sentence is built, so it tracks the latest
    // response.
    private var count: Int? = null
    private var mBadgeDescription: String? = null
    // Hex color used for bold spans: white in dark theme, otherwise the light-theme shade. It
    // stays null if there is no context, and callers then pass an empty string instead.
    private var mColor: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            mColor = if (DarkTheme.isEnabled(it)) {
                "#FFFFFF"
            } else {
                "#02064C"
            }
        }
        mViewModel = ViewModelProvider(this).get(RecommendationBadgesModel::class.java)
        // Observers are registered before the view exists, with the fragment as lifecycle owner. A
        // response can only follow hitApi() in onViewCreated, by which time the view references in
        // the handler resolve.
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badge_details_msbp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: init() reads mUserID and mBadgeData from the arguments, and
        // initPagerAdapter, hitApi and setHeadingAndImage all use them.
        init()
        initPagerAdapter()
        setListeners()
        hitApi()
        setHeadingAndImage()
    }

    /**
     * Observe the data from server
     */
    private fun attachObserver() {

        mViewModel?.response?.observe(this, Observer<BadgesDetailsResponse?> {
            it?.let { responses ->
                myRankDetails = responses.myRankDetails
                vsFriendsRank = responses.vsFriendsRank
                vsEveryOneRank = responses.vsEveryOneRank
                mBadgeDescription = responses.badgeDescription
                count = myRankDetails?.count

                // Each delivered list replaces the entries held so far. Before init() runs in
                // onViewCreated the lists are null and the data is dropped.
                responses.vsEveryOneList?.let { mVsEveryOneList?.clear(); mVsEveryOneList?.addAll(it.filterNotNull()) }

                responses.vsFriendsList?.let { mVsFriendsList?.clear(); mVsFriendsList?.addAll(it.filterNotNull()) }

                // Index 0 is the friends page and index 1 the top-hundred page, matching the order
                // of addFragment in initPagerAdapter.
                val fragmentTopOne: Fragment? = mViewPagerAdapter?.getItem(0)
                val fragmentTopTwo: Fragment? = mViewPagerAdapter?.getItem(1)
                if (fragmentTopOne is VsFriendsListFragment) {
                    fragmentTopOne.setDataFromPager(mVsFriendsList)
                }
                if (fragmentTopTwo is TopHundredListFragment) {
                    fragmentTopTwo.setDataFromPager(mVsEveryOneList)
                }
                // Parses as (size ?: 0) <= 1. With one entry or none, there are no friends to
                // compare against, so the top-hundred tab is shown instead. For example, a
                // one-entry list takes this branch and skips the friends sentence.
                if (mVsFriendsList?.size ?: 0 <= 1) {
                    setTopHundredTabDynamic()
                    return@let
                }
                // A null badge type yields a null category, which falls to the movie wording.
                val category: Category? = mBadgeData?.type?.let { type -> Utils.getCategory(type) }

                when (category) {
                    Category.SERIES -> {
                        // Builds e.g. "You rank #2 vs. your friends with 5 TV Shows" with the rank
                        // and count in bold. Only a count of exactly 1 takes the singular here,
                        // unlike getText, which also uses it for 0.
                        txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsFriendsRank", context, mColor ?: ""), "vs. your\nfriends with ", if (count == 1) {
                            (count.toString() + " TV Show")
                        } else {
                            (count.toString() + " TV Shows")
                        }.let { Utils.setSpannableBold(it, context, mColor ?: "") })
                    }
                    Category.PODCAST -> {
                        txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsFriendsRank", context, mColor ?: ""), "vs. your\nfriends with ", if (count == 1) {
                            (count.toString() + " podcast")
                        } else {
                            (count.toString() + " podcasts")
                        }.let { Utils.setSpannableBold(it, context, mColor ?: "") })
                    }
                    Category.BOOK -> {
                        txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsFriendsRank", context, mColor ?: ""), "vs. your\nfriends with ", if (count == 1) {
                            (count.toString() + " book")
                        } else {
                            (count.toString() + " books")
                        }.let { Utils.setSpannableBold(it, context, mColor ?: "") })
                    }
                    else -> {
                        txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsFriendsRank", context, mColor ?: ""), "vs. your\nfriends with ", if (count == 1) {
                            (count.toString() + " movie")
                        } else {
                            (count.toString() + " movies")
                        }.let { Utils.setSpannableBold(it, context, mColor ?: "") })
                    }
                }
            }
        })


        // Handle Message
        mViewModel?.apiError?.observe(this, Observer {
            it?.let {
                // Server error messages are shown as a snackbar on the hosting activity.
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer { show ->
            show?.let {
            }
        })

        // Handle Failure Response
        mViewModel?.getOnFailure()?.observe(this, Observer {
            it?.let {
                // The failure value is turned into a user-facing message by ApiFailureTypes before
                // being shown.
                val apiFailureTypes = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(apiFailureTypes, lifecycleActivity)
            }
        })
    }


    /**
     * Hit the api
     */
    private fun hitApi() {
        // With no network no request is made and nothing is shown, so the lists remain empty.
        if (Utils.isNetworkAvailable(mContent)) {
            // A null mUserID is checked as an empty string. For another user their id is
            // requested, and for the signed-in user the id comes from NavigationManager's stored
            // user info.
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getRecommendationBadges(mUserID, mPageNo, mBadgeData?.type, true, false)
            } else {
                mViewModel?.getRecommendationBadges(NavigationManager.getUserInfo()?.data?.id, mPageNo, mBadgeData?.type, true, false)
            }
        }
    }

    /**
     * Initialize the class and objects
     */
    private fun init() {
        mVsEveryOneList = ArrayList()
        mVsFriendsList = ArrayList()
        // Pull-to-refresh is turned off, so the single request from hitApi() is the only data
        // load.
        swipeRefreshBadgesDetails.isEnabled = false
        // Records the friends tab as selected in Utils, matching the pager's starting page 0.
        Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)
        // Keys "badge_data" and "_id" must match whatever the caller puts in the arguments bundle.
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1

    }

    /**
     * initiate the view pager and its adapter
     */
    private fun initPagerAdapter() {
        val fManager = childFragmentManager
        // Uses childFragmentManager so the two list fragments are owned by this fragment.
        mViewPagerAdapter = ViewPagerFriendsAdapter(fManager)
        // The friends list must stay first and the top-hundred list second, since the observer and
        // tab listeners address them by index 0 and 1.
        mViewPagerAdapter?.addFragment(VsFriendsListFragment.newInstance(mUserID, mBadgeData), "")

        mViewPagerAdapter?.addFragment(TopHundredListFragment.newInstance(mUserID, mBadgeData), "")
        viewPager_badges_type.adapter = mViewPagerAdapter
        viewPager_badges_type.setPagingEnabled(false)
        viewPager_badges_type.currentItem = 0
    }

    /**
     * Count with the category's unit, singular for 0 or 1
     */
    private fun getText(): String {
        // Re-reads count so the text reflects the latest response even if another path changed the
        // field.
        count = myRankDetails?.count
        val category: Category? = mBadgeData?.type?.let { Utils.getCategory(it) }
        when (category) {
            Category.SERIES -> {
                // Here 0 and 1 both take the singular: count 0 for a book gives "0 book", and
                // count 3 gives "3 books".
                return if (count == 1 || count == 0) {
                    count.toString() + " TV show"
                } else {
                    count.toString() + " TV shows"
                }
            }
            Category.PODCAST -> {
                return if (count == 1 || count == 0) {
                    count.toString() + " podcast"
                } else {
                    count.toString() + " podcasts"
                }
            }
            Category.BOOK -> {
                return if (count == 1 || count == 0) {
                    count.toString() + " book"
                } else {
                    count.toString() + " books"
                }
            }
            else -> {
                return if (count == 1 || count == 0) {
                    count.toString() + " movie"
                } else {
                    count.toString() + " movies"
                }
            }
        }
    }

    private fun getCategoryNameText(): String {
        val category: Category? = mBadgeData?.type?.let { Utils.getCategory(it) }
        when (category) {
            Category.SERIES -> {
                return "TV show"
            }
            Category.PODCAST -> {
                return "podcast"
            }
            Category.BOOK -> {
                return "book"
            }
            else -> {
                return "movie"
            }
        }
    }

    /**
     * set listeners
     */
    private fun setListeners() {
        txt_vs_friends.setOnClickListener {
            // Tab styling is applied first. The view pager is null-checked because the click can
            // arrive as the view is torn down.
            manageTabSelection(Constants.TOGGLEBADGES.VSFRIENDS)
            if (viewPager_badges_type != null) {
                viewPager_badges_type.currentItem = 0
            }
            count = myRankDetails?.count
            // Same test as in the observer: with at most one friend entry, the user is shown as #1
            // and prompted to follow more friends.
            if (mVsFriendsList?.size ?: 0 <= 1) {
                txt_user_desc.text = TextUtils.concat(Utils.setSpannableBold("You rank #1.", context, mColor ?: ""), "Consider following more\nfriends to compete with!")
            } else {
                txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsFriendsRank", context, mColor ?: ""), "vs. your\nfriends with ", getText().let { Utils.setSpannableBold(it, context, mColor ?: "") })
            }
            Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)
        }
        txt_top_hundred.setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGES.TOPLIST)
            if (viewPager_badges_type != null) {
                viewPager_badges_type.currentItem = 1
            }
            count = myRankDetails?.count
            // This parses as (vsEveryOneRank ?: Int.MAX_VALUE) <= 100. Rank 100 shows "You rank #100
            // out of top 100 with …", and rank 101 or higher, or no rank yet, shows the rate-more
            // string.
            if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100)
                txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsEveryOneRank", context, mColor ?: ""), "out of\ntop 100 with ", getText().let { Utils.setSpannableBold(it, context, mColor ?: "") })
            else
                txt_user_desc.text = getString(R.string.rate_more_to_reach_top_hundred)
            Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.TOPLIST)
        }
        image_back.setOnClickListener {
            goBack()
        }

        img_info_new.setOnClickListener {
            // Unlike the other category checks, this one also maps RESTAURANT and BAR to their own
            // badge info types. Unknown or null types fall back to the movie info.
            val category: Category? = mBadgeData?.type?.let { Utils.getCategory(it) }
            var badgeType = when (category) {
                Category.RESTAURANT -> {
                    Constants.BadgeInfo.RESTAURANT.type
                }
                Category.BAR -> {
                    Constants.BadgeInfo.BAR.type
                }
                Category.SERIES -> {
                    Constants.BadgeInfo.SERIES.type
                }
                Category.PODCAST -> {
                    Constants.BadgeInfo.PODCAST.type
                }
                Category.BOOK -> {
                    Constants.BadgeInfo.BOOK.type
                }
                else -> {
                    Constants.BadgeInfo.MOVIE.type
                }
            }
            // mBadgeDescription is null until the first response arrives, so an early tap opens
            // the dialog without a description.
            val badgeInfo = RecommendationBadgeInfo.newInstance(badgeType, mBadgeDescription)
            // The dialog is shown only while the fragment is attached to an activity.
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                badgeInfo.show(it, RecommendationBadgeInfo::class.java.name)
            }
        }
    }

    // Styles the two tab labels so the chosen one looks active. If either the fragment context or
    // the activity's application context is missing, nothing changes.
    private fun manageTabSelection(tabSelection: Constants.TOGGLEBADGES) {

        when (tabSelection) {
            Constants.TOGGLEBADGES.VSFRIENDS -> {
                context?.let {
                    lifecycleActivity?.applicationContext?.let { it1 ->
                        if (DarkTheme.isEnabled(it1)) {
                            txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                            txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)

                            txt_top_hundred.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.black))
                            txt_vs_friends.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.dark_mode_common_color))

                        } else {
                            txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                            txt_top_hundred.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                        }
                    }
                }
            }
            Constants.TOGGLEBADGES.TOPLIST -> {
                context?.let {
                    lifecycleActivity?.applicationContext?.let { it1 ->
                        if (DarkTheme.isEnabled(it1)) {
                            txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                            txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)

                            txt_vs_friends.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.black))
                            txt_top_hundred.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.dark_mode_common_color))
                        } else {
                            txt_vs_friends.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                            txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                }
            }

        }

    }

    private fun setHeadingAndImage() {
        // Header, badge image and underlined count label follow the category. Any category other
        // than series, podcast or book, including a null type, gets the movie set.
        val category: Category? = mBadgeData?.type?.let { Utils.getCategory(it) }
        when (category) {
            Category.SERIES -> {
                text_header.text = getString(R.string.binge_king)
                img_badge_detail.setImageResource(R.drawable.ic_badge_series)
                txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.shows_count))
            }
            Category.PODCAST -> {
                text_header.text = getString(R.string.radio_host)
                img_badge_detail.setImageResource(R.drawable.ic_badge_podcast)
                txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.podcasts_count))
            }
            Category.BOOK -> {
                text_header.text = getString(R.string.book_worm)
                img_badge_detail.setImageResource(R.drawable.ic_bookworm)
                txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.books_count))
            }
            else -> {
                text_header.text = getString(R.string.movieBuff)
                img_badge_detail.setImageResource(R.drawable.ic_movie_buff)
                txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.movies_count))
            }
        }

    }

    // Moves the pager to the top-hundred page with the same styling as the TOPLIST case of
    // manageTabSelection. It is used when the friends list is too short to rank against.
    private fun setTopHundredTabDynamic() {
        viewPager_badges_type.currentItem = 1
        context?.let {
            lifecycleActivity?.applicationContext?.let { it1 ->
                if (DarkTheme.isEnabled(it1)) {
                    txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                    txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)

                    txt_vs_friends.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.black))
                    txt_top_hundred.backgroundTintList = (ContextCompat.getColorStateList(it, R.color.dark_mode_common_color))

                } else {
                    txt_vs_friends.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                    txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                }
            }
        }
        count = myRankDetails?.count
        // Parses as (vsEveryOneRank ?: Int.MAX_VALUE) <= 100. Rank 37 gives "You rank #37 out of
        // top 100 with …", while a null rank or 150 shows the rate-more string.
        if ((vsEveryOneRank ?: Int.MAX_VALUE) <= 100)
            txt_user_desc.text = TextUtils.concat("You ", Utils.setSpannableBold("rank #$vsEveryOneRank", context, mColor ?: ""), "out of\ntop 100 with ", getText().let { Utils.setSpannableBold(it, context, mColor ?: "") })
        else
            txt_user_desc.text = getString(R.string.rate_more_to_reach_top_hundred)


    }

}

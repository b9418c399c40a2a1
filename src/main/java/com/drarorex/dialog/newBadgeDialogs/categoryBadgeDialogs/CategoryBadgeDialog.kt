/*
 * Shows a badge's ranking as a full-screen dialog with two pages, one against friends and one
 * against a top-100 list, plus a description line, heading and badge image. The window first
 * slides up from below, and only when that animation ends or is cancelled does initialization read
 * the badge from the arguments, build the pager, attach the click listeners and fill the heading.
 * Tab clicks, and setTopHundredTabDynamic from outside, then switch the page, restyle both tab
 * labels and rebuild the description from the rank fields init stored. Closing goes through
 * slideDown, which animates the window away and dismisses after a fixed delay.
 */
package com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * This dialog contains vs friends and top 100 tab
 * shown for a badge.
 */

class CategoryBadgeDialog : BaseDialogFragment() {


    /**
     * Holds the vs-friends page at index 0 and the top-100 page at index 1, built on
     * childFragmentManager in initPagerAdapter; the tab handlers and setTopHundredTabDynamic rely
     * on that index order when they set currentItem.
     */
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Badge read from the "badge_data" argument in init. Its badgeType and type choose every text
     * branch below, and its rank fields are copied into the fields further down.
     */
    private var mBadgeData: BadgeEarnItem? = null

    /**
     * Colour passed to every Utils.setSpannableBold call. It is set once in onCreate from the
     * theme, white when DarkTheme is enabled, and stays null if onCreate had no context, in which
     * case each call receives the ?: fallback instead.
     */
    private var mColor: String? = null

    /**
     * Window decor view captured in onViewCreated. Both slide animations move this view, so the
     * whole window slides, not just the inflated layout.
     */
    private var decorView: View? = null

    /**
     * Receives onDismissRateDialog from onDestroy and from the delayed dismiss that slideDown
     * schedules.
     */
    private var dialogCallbackListener: DialogCallbackListener? = null

    /**
     * Runs the dismiss that slideDown schedules, on the main thread.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())

    /**
     * Rank details taken from the badge; its count is read into count again each time a tab is
     * selected.
     */
    private var myRankDetails: MyRankDetails? = null
    /**
     * Rank against everyone. Each top-100 text compares it with 100 and treats null as 0.
     */
    private var vsEveryOneRank: Int? = null
    /**
     * Rank against friends, used by the vs-friends texts and by the follow-more-friends prompt.
     */
    private var vsFriendsRank: Int? = null
    /**
     * Rating count shown in the descriptions. It is set in init and refreshed from myRankDetails
     * on every tab switch and in setTopHundredTabDynamic.
     */
    private var count: Int? = null
    /**
     * Badge description handed to RecommendationBadgeInfo when the info icon is tapped.
     */
    private var mBadgeDescription: String? = null
    /**
     * Value read in init and handed to both page fragments when the pager is built.
     */
    private var mUserID: String? = null

    /**
     * Friend total set by checkFriendsCount. It starts at 1, which is the one value
     * showTopDescIfNoFriends acts on.
     */
    private var mTotalFriendCount = 1

    /**
     * Listener to dismiss dialog.
     */
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        // Stores the listener told about dismissal; a later call replaces the earlier listener.
        this.dialogCallbackListener = dialogCallbackListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The colour is chosen here, before any view exists, because every description built later
        // takes it as an argument.
        context?.let {
            mColor = if (DarkTheme.isEnabled(it))
                "#FFFFFF" else "#02064C"
        }
        // setStyle has to run before the dialog is created in onCreateDialog, which is why it sits
        // in onCreate and not in a later callback.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it. Its texts, pages and listeners stay unset
        // until the slide-up finishes and initialization runs.
        return inflater.inflate(R.layout.dialog_new_badges_main_layout, container, false)
    }

    /**
     * Slides the dialog up once its window has been laid out.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DialogFragment has already built its dialog by this point, so the window and its decor
        // view are reachable here.
        decorView = dialog?.window?.decorView
        // The slide waits for a layout pass because slideUp starts from the decor view's height,
        // which is 0 before the window is measured; starting earlier would give no visible slide.
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                decorView?.let {
                    // For example, a window 1920 pixels high begins the slide translated 1920
                    // pixels down, fully below the screen.
                    it.slideUp()
                }
                // Removing the listener after the first pass keeps later layouts, such as text
                // changes from tab clicks, from restarting the slide and running initialization
                // again.
                decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a dismiss still pending from slideDown so it does not run against a destroyed
        // fragment, for example after a rotation during the slide.
        dismissHandler.removeCallbacksAndMessages(null)
        // The listener is notified on every destroy, including one caused by a configuration
        // change.
        dialogCallbackListener?.onDismissRateDialog()
    }

    /**
     * set listener on back image button
     */
    private fun setListener() {
        // The back icon does not dismiss directly: slideDown animates the window off screen and
        // schedules the dismiss itself.
        view!!.findViewById<AppCompatImageView>(R.id.image_back)!!.setOnClickListener {
            decorView?.let { it1 -> it1.slideDown() }
        }
    }

    /**
     * set heading, description and image
     */
    private fun setHeadingAndImage() {
        // Recommendation badges get a category-based heading, image and count label; city-guide
        // badges get the city as heading. Any other badgeType leaves the layout's own texts and
        // image untouched.
        if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {

            // The first description for a recommendation badge is the follow-more-friends prompt
            // with the friends rank. With rank 4 it shows "You", then a bold " rank #4.", then the
            // prompt, and it stays until a tab is tapped.
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)?.let {
                it.text = TextUtils.concat(
                    "You",
                    Utils.setSpannableBold(
                        " rank #$vsFriendsRank.",
                        context,
                        mColor ?: ""
                    ),
                    " Consider following more friends to compete with!"
                )
            }
            // The category comes from Utils.getCategory on the badge's type. A null type gives a
            // null subject, which, like any category not listed, falls into the movie branch.
            when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                Category.SERIES -> {
                    // Each category branch sets the same three views: the header from a string
                    // resource, the badge drawable, and the count label underlined through
                    // Utils.setSpannableUnderLine.
                    view!!.findViewById<SfuiBoldTextView>(R.id.text_header)
                        ?.text = getString(R.string.binge_king)
                    view!!.findViewById<AppCompatImageView>(R.id.img_badge_detail)
                        ?.setImageResource(R.drawable.ic_badge_series)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_badges_type)
                        ?.text = Utils.setSpannableUnderLine(getString(R.string.shows_count))
                }
                Category.PODCAST -> {
                    view!!.findViewById<SfuiBoldTextView>(R.id.text_header)
                        ?.text = getString(R.string.radio_host)
                    view!!.findViewById<AppCompatImageView>(R.id.img_badge_detail)
                        ?.setImageResource(R.drawable.ic_badge_podcast)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_badges_type)
                        ?.text = Utils.setSpannableUnderLine(getString(R.string.podcasts_count))

                }
                Category.BOOK -> {
                    view!!.findViewById<SfuiBoldTextView>(R.id.text_header)
                        ?.text = getString(R.string.book_worm)
                    view!!.findViewById<AppCompatImageView>(R.id.img_badge_detail)
                        ?.setImageResource(R.drawable.ic_bookworm)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_badges_type)
                        ?.text = Utils.setSpannableUnderLine(getString(R.string.books_count))

                }
                else -> {
                    // The movie heading, image and label are the fallback for every category not
                    // matched above.
                    view!!.findViewById<SfuiBoldTextView>(R.id.text_header)
                        ?.text = getString(R.string.movieBuff)
                    view!!.findViewById<AppCompatImageView>(R.id.img_badge_detail)
                        ?.setImageResource(R.drawable.ic_movie_buff)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_badges_type)
                        ?.text = Utils.setSpannableUnderLine(getString(R.string.movies_count))

                }
            }
        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
            // For city-guide badges the header is the city name from the rank details, not a
            // string resource.
            view!!.findViewById<SfuiBoldTextView>(R.id.text_header)
                ?.text = mBadgeData?.myRankDetails?.cityName
            view!!.findViewById<AppCompatImageView>(R.id.img_badge_detail)
                ?.setImageResource(R.drawable.ic_city_guide)
            // The bold parts use count and vsFriendsRank as init stored them. With 12 ratings and
            // rank 3 they read "Well Done! 12 ratings" and "rank #3".
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)?.let {
                it.text = TextUtils.concat(
                    Utils.setSpannableBold(
                        "Well Done! " + count + " ratings",
                        context,
                        mColor ?: ""
                    ),
                    "\nin " + mBadgeData?.myRankDetails?.cityName + " and now you ",
                    Utils.setSpannableBold(
                        "rank #" + vsFriendsRank,
                        context,
                        mColor ?: ""
                    ),
                    "vs. your friends"
                )
            }
        }

    }

    companion object {
        /**
         * This function is use to create instance of CategoryBadgeDialog
         */
        fun newInstance(
            badgeItem: BadgeEarnItem?, fromBadgeScreen: Boolean,
            type: String
        ): CategoryBadgeDialog {
            // The values travel in the arguments Bundle so they survive re-creation of the
            // fragment. init reads "badge_data" back by the same key, so the two strings must stay
            // identical.
            val args = Bundle()
            args.putParcelable("badge_data", badgeItem)
            args.putBoolean("badge_screen", fromBadgeScreen)
            args.putString("typeCheck", type)
            // The fragment is built through its no-argument constructor, which the framework also
            // uses when it re-creates it.
            val fragment = CategoryBadgeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * set data from bundle
     */
    private fun init() {
        // Pull-to-refresh on the details layout is switched off, so a pull gesture there does
        // nothing.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshBadgesDetails)?.isEnabled = false
        // Resets the shared selected-tab marker in Utils to vs-friends, matching page 0, where
        // initPagerAdapter opens the pager.
        Utils.setMCurrentSelectedTabInBadges(
            Constants.TOGGLEBADGES.VSFRIENDS
        )
        // Every later step reads these fields, so init has to run before initPagerAdapter,
        // setListeners and setHeadingAndImage, which is the order initialization uses.
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        myRankDetails = mBadgeData?.myRankDetails
        vsEveryOneRank = mBadgeData?.vsEveryOneRank
        vsFriendsRank = mBadgeData?.vsFriendsRank
        // count comes from myRankDetails, not from the badge directly; missing rank details leave
        // it null.
        count = myRankDetails?.count
        mBadgeDescription = mBadgeData?.badgeDetails?.description
    }

    /**
     * Added fragment and initialized Pager Adapter
     * to display VS friends and Top 100 data.
     */
    private fun initPagerAdapter() {
        // The child fragment manager ties the two pages to this dialog's lifecycle rather than to
        // the activity.
        val fragmentManager = childFragmentManager
        mViewPagerAdapter = ViewPagerFriendsAdapter(fragmentManager)
        // Page 0 is the vs-friends list. Its title is empty because the tab labels are separate
        // views in the layout.
        mViewPagerAdapter?.addFragment(
            CategoryVsFriendsFragment.newInstance(mBadgeData, mUserID),
            ""
        )
        // Page 1 is the top-100 list, the page the top-100 handlers select.
        mViewPagerAdapter?.addFragment(
            CategoryTopHundredFragment.newInstance(mBadgeData, mUserID),
            ""
        )
        view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            ?.adapter = mViewPagerAdapter
        // With paging disabled, page changes here come from the tab handlers and
        // setTopHundredTabDynamic setting currentItem.
        view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            ?.setPagingEnabled(false)
        // Opens on the vs-friends page, matching the tab marker set in init.
        view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)
            ?.currentItem = 0
    }

    /**
     * Manage the selection of badge tab
     *
     * @param selection (TOGGLEBADGES)
     */
    private fun manageTabSelection(selection: Constants.TOGGLEBADGES) {
        // In dark theme both tabs keep the selected drawable and differ by tint: the chosen tab
        // gets dark_mode_common_color and the other black. In light theme the chosen tab gets the
        // drawable and the other a transparent background.
        when (selection) {
            Constants.TOGGLEBADGES.VSFRIENDS -> {
                // Needs a context for the colours and an activity for the theme check; if either
                // is missing, the tabs keep their current look.
                context?.let { mContext ->
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .backgroundTintList =
                                ContextCompat.getColorStateList(mContext, R.color.black)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .backgroundTintList =
                                ContextCompat.getColorStateList(
                                    mContext,
                                    R.color.dark_mode_common_color
                                )
                        } else {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.transparent
                                    )
                                )
                        }
                    }
                }
            }
            // Same as the vs-friends branch with the roles of the two tabs swapped.
            Constants.TOGGLEBADGES.TOPLIST -> {
                context?.let { mContext ->
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .backgroundTintList =
                                ContextCompat.getColorStateList(mContext, R.color.black)
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .backgroundTintList =
                                ContextCompat.getColorStateList(
                                    mContext,
                                    R.color.dark_mode_common_color
                                )
                        } else {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.transparent
                                    )
                                )
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * set listener on vs friends, Top hundred tab and info button
     */
    private fun setListeners() {
        // The vs-friends tab restyles both tabs, shows page 0, refreshes count and rebuilds the
        // description against friends.
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)?.let { vsFriendTab ->
            vsFriendTab.setOnClickListener {
                manageTabSelection(Constants.TOGGLEBADGES.VSFRIENDS)
                view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)?.currentItem = 0
                // Read again so the text follows the current rank details rather than a value from
                // an earlier selection.
                count = myRankDetails?.count

                // The category branches differ only in the noun after the count: TV Show, podcast,
                // book, or movie for everything else.
                if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
                    when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                        Category.SERIES -> {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                // With count 5 and vsFriendsRank 2, the parts are bold
                                // "Congratulations!", bold " 5" followed by ordinalSuffix(5) and "
                                // TV Show", then bold " rank #2" and " vs. friends".
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " TV Show",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsFriendsRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    " vs. friends"
                                )
                            }
                        }

                        Category.PODCAST -> {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " podcast",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsFriendsRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    " vs. friends"
                                )
                            }

                        }

                        Category.BOOK -> {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " book",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsFriendsRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    " vs. friends"
                                )
                            }

                        }
                        else -> {
                            // The movie wording also covers every category not matched above,
                            // including a null type.
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " movie",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsFriendsRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    " vs. friends"
                                )
                            }

                        }
                    }
                } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
                    // The city-guide text is the same one setHeadingAndImage shows when the dialog
                    // opens.
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                        it.text = TextUtils.concat(
                            Utils.setSpannableBold(
                                "Well Done! " + count + " ratings",
                                context,
                                mColor ?: ""
                            ),
                            "\nin " + mBadgeData?.myRankDetails?.cityName + " and now you ",
                            Utils.setSpannableBold(
                                "rank #" + vsFriendsRank,
                                context,
                                mColor ?: ""
                            ),
                            "vs. your friends"
                        )
                    }
                }
                // Records the selection in the shared Utils marker after the text has been
                // updated.
                Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.VSFRIENDS)
            }
        }
        // The top-100 tab runs the same steps on page 1 against vsEveryOneRank, choosing between a
        // line with the rank and a rate-more line.
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!.setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGES.TOPLIST)
            view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)?.currentItem = 1
            count = myRankDetails?.count
            if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
                when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                    Category.SERIES -> {
                        // Elvis binds tighter than <, so this reads (vsEveryOneRank ?: 0) < 100.
                        // Rank 42 shows "rank #42" with "vs. Top 100"; rank 100 or higher shows
                        // the rate-more line; a null rank counts as 0 and takes the first branch.
                        if (vsEveryOneRank ?: 0 < 100) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " TV Show",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsEveryOneRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    "vs. Top 100"
                                )
                            }
                        } else {
                            // For ranks of 100 or more the rank is left out and the bold part ends
                            // with a full stop before the rate-more line.
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " TV Show.",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "Rate more to reach the Top 100"
                                )
                            }

                        }
                    }

                    Category.PODCAST -> {
                        // Same threshold of 100 as the TV branch, with "podcast" as the noun.
                        if (vsEveryOneRank ?: 0 < 100) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " podcast",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsEveryOneRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    "vs. Top 100"
                                )
                            }
                        } else {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " podcast.",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "Rate more to reach the Top 100"
                                )
                            }

                        }
                    }
                    Category.BOOK -> {
                        // Same threshold of 100, with "book" as the noun.
                        if (vsEveryOneRank ?: 0 < 100) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " book",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsEveryOneRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    "vs. Top 100"
                                )
                            }
                        } else {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " book.",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "Rate more to reach the Top 100"
                                )
                            }

                        }
                    }
                    else -> {
                        // Same threshold of 100, with "movie" as the noun for every remaining
                        // category.
                        if (vsEveryOneRank ?: 0 < 100) {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " movie",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "and",
                                    Utils.setSpannableBold(
                                        " rank #" + vsEveryOneRank,
                                        context,
                                        mColor ?: ""
                                    ),
                                    "vs. Top 100"
                                )
                            }
                        } else {
                            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                                it.text = TextUtils.concat(
                                    Utils.setSpannableBold(
                                        "Congratulations!",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "You\nrated your",
                                    Utils.setSpannableBold(
                                        " " + count + ordinalSuffix(count) + " movie.",
                                        context,
                                        mColor ?: ""
                                    ),
                                    "Rate more to reach the Top 100"
                                )
                            }

                        }
                    }
                }
            } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
                // The city-guide top-100 text uses the same threshold: rank 7 gives bold "rank
                // #7"; rank 150 gives the city name, a full stop and the rate-more line.
                if (vsEveryOneRank ?: 0 < 100) {
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                        it.text = TextUtils.concat(
                            Utils.setSpannableBold(
                                "Well Done! " + count + " ratings",
                                context,
                                mColor ?: ""
                            ),
                            "\nin " + mBadgeData?.myRankDetails?.cityName + " and now you ",
                            Utils.setSpannableBold(
                                "rank #" + vsEveryOneRank,
                                context,
                                mColor ?: ""
                            ),
                            "vs. top 100"
                        )
                    }
                } else {
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                        it.text = TextUtils.concat(
                            Utils.setSpannableBold(
                                "Well Done! " + count + " ratings",
                                context,
                                mColor ?: ""
                            ),
                            "\nin " + mBadgeData?.myRankDetails?.cityName + ".",
                            "Rate more to reach the Top 100"
                        )
                    }

                }
            }
            // Records the top-100 selection in the shared Utils marker.
            Utils.setMCurrentSelectedTabInBadges(Constants.TOGGLEBADGES.TOPLIST)
        }
        // The info icon picks which RecommendationBadgeInfo page to open from the badge's type and
        // category.
        view!!.findViewById<AppCompatImageView>(R.id.img_info_new)!!.setOnClickListener {
            var badgeInfoFragment: Int
            if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
                // Movie is the default and is kept when the category matches none of the cases
                // below.
                badgeInfoFragment = Constants.BadgeInfo.MOVIE.type
                when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                    // Restaurant and bar get their own info pages here, while the description
                    // branches give them the movie wording.
                    Category.RESTAURANT -> {
                        badgeInfoFragment = Constants.BadgeInfo.RESTAURANT.type
                    }
                    Category.BAR -> {
                        badgeInfoFragment = Constants.BadgeInfo.BAR.type
                    }
                    Category.SERIES -> {
                        badgeInfoFragment = Constants.BadgeInfo.SERIES.type
                    }
                    Category.PODCAST -> {
                        badgeInfoFragment = Constants.BadgeInfo.PODCAST.type
                    }
                    Category.BOOK -> {
                        badgeInfoFragment = Constants.BadgeInfo.BOOK.type
                    }
                    else -> {
                    }
                }
            } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
                // City-guide badges open the city-guide info page regardless of category.
                badgeInfoFragment = Constants.BadgeInfo.CITYGUIDE.type
            } else {
                // other badge types have no info screen
                return@setOnClickListener
            }
            // Shown through the activity's fragment manager, so the info dialog is added beside
            // this one rather than as a child of it. With no activity, nothing is shown.
            val fragmentTransaction =
                lifecycleActivity?.supportFragmentManager?.beginTransaction()
            // Tagged with the class name, so the info dialog can be found with findFragmentByTag.
            fragmentTransaction?.let { transaction ->
                RecommendationBadgeInfo.newInstance(
                    badgeInfoFragment,
                    mBadgeDescription
                ).show(
                    transaction,
                    RecommendationBadgeInfo::class.java.name
                )
            }
        }

    }

    /**
     * Replaces the description with the follow-more-friends prompt only when the stored friend
     * total is exactly 1. A total of 0, 2 or any other value leaves the current text as it is.
     */
    private fun showTopDescIfNoFriends() {
        if (mTotalFriendCount == 1) {
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                it.text = TextUtils.concat(
                    "You",
                    Utils.setSpannableBold(
                        " rank #$vsFriendsRank.",
                        context,
                        mColor ?: ""
                    ),
                    " Consider following more friends to compete with!"
                )
            }
        }
    }

    fun checkFriendsCount(friendsCount: Int) {
        // Only stores the total for showTopDescIfNoFriends; nothing is redrawn here.
        mTotalFriendCount = friendsCount
    }

    /**
     * Switches to the top 100 tab and shows its description.
     */
    fun setTopHundredTabDynamic() {
        // view!! requires the view to exist. The rank fields are filled by init after the
        // slide-up, so a call before then builds the text from null fields.
        view!!.findViewById<NoSwipeViewPager>(R.id.viewPager_badges_type)!!.currentItem = 1
        // Sets the tab backgrounds directly instead of through manageTabSelection: vs-friends
        // becomes transparent and top-hundred gets the selected drawable, with no dark-theme tint
        // branch.
        context?.let { mContext ->
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_vs_friends)!!.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.transparent
                )
            )
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
                .setBackgroundResource(R.drawable.drawable_tab_selected)
        }
        // Applied again outside the context check, so the top-hundred tab is marked even when
        // there is no context.
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_top_hundred)!!
            .setBackgroundResource(R.drawable.drawable_tab_selected)
        // From here on the text is built exactly as in the top-100 tab handler.
        count = myRankDetails?.count
        if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
            when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                Category.SERIES -> {
                    // Same threshold: (vsEveryOneRank ?: 0) < 100 decides whether the rank is
                    // shown or the rate-more line replaces it.
                    if (vsEveryOneRank ?: 0 < 100) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " TV Show",
                                    context,
                                    mColor ?: ""
                                ),
                                "and",
                                Utils.setSpannableBold(
                                    " rank #" + vsEveryOneRank,
                                    context,
                                    mColor ?: ""
                                ),
                                "vs. Top 100"
                            )
                        }
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " TV Show.",
                                    context,
                                    mColor ?: ""
                                ),
                                "Rate more to reach the Top 100"
                            )
                        }

                    }
                }

                Category.PODCAST -> {
                    if (vsEveryOneRank ?: 0 < 100) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " podcast",
                                    context,
                                    mColor ?: ""
                                ),
                                "and",
                                Utils.setSpannableBold(
                                    " rank #" + vsEveryOneRank,
                                    context,
                                    mColor ?: ""
                                ),
                                "vs. Top 100"
                            )
                        }
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " podcast.",
                                    context,
                                    mColor ?: ""
                                ),
                                "Rate more to reach the Top 100"
                            )
                        }

                    }
                }
                Category.BOOK -> {
                    if (vsEveryOneRank ?: 0 < 100) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " book",
                                    context,
                                    mColor ?: ""
                                ),
                                "and",
                                Utils.setSpannableBold(
                                    " rank #" + vsEveryOneRank,
                                    context,
                                    mColor ?: ""
                                ),
                                "vs. Top 100"
                            )
                        }
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " book.",
                                    context,
                                    mColor ?: ""
                                ),
                                "Rate more to reach the Top 100"
                            )
                        }

                    }
                }
                else -> {
                    if (vsEveryOneRank ?: 0 < 100) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " movie",
                                    context,
                                    mColor ?: ""
                                ),
                                "and",
                                Utils.setSpannableBold(
                                    " rank #" + vsEveryOneRank,
                                    context,
                                    mColor ?: ""
                                ),
                                "vs. Top 100"
                            )
                        }
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                            it.text = TextUtils.concat(
                                Utils.setSpannableBold(
                                    "Congratulations!",
                                    context,
                                    mColor ?: ""
                                ),
                                "You\nrated your",
                                Utils.setSpannableBold(
                                    " " + count + ordinalSuffix(count) + " movie.",
                                    context,
                                    mColor ?: ""
                                ),
                                "Rate more to reach the Top 100"
                            )
                        }

                    }
                }
            }
        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
            // City-guide wording follows the same threshold as in the top-100 tab handler.
            if (vsEveryOneRank ?: 0 < 100) {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                    it.text = TextUtils.concat(
                        Utils.setSpannableBold(
                            "Well Done! " + count + " ratings",
                            context,
                            mColor ?: ""
                        ),
                        "\nin " + mBadgeData?.myRankDetails?.cityName + " and now you ",
                        Utils.setSpannableBold(
                            "rank #" + vsEveryOneRank,
                            context,
                            mColor ?: ""
                        ),
                        "vs. top 100"
                    )
                }
            } else {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_user_desc)!!.let {
                    it.text = TextUtils.concat(
                        Utils.setSpannableBold(
                            "Well Done! " + count + " ratings",
                            context,
                            mColor ?: ""
                        ),
                        "\nin " + mBadgeData?.myRankDetails?.cityName + ".",
                        "Rate more to reach the Top 100"
                    )
                }

            }
        }
    }

    /**
     * Function to add slideUp animation
     *
     * @receiver view to perform that action
     */
    fun View.slideUp(duration: Int = 1000) {
        // Three values give keyframes at fractions 0, 0.5 and 1. The view holds one full height
        // below for the first half and slides to 0 in the second, which is roughly a 500 ms pause
        // and then the slide at the default 1000 ms, shaped by the default interpolator.
        val animator = ObjectAnimator.ofFloat(
            this, "translationY",
            height.toFloat(), height.toFloat(), 0f
        )
        animator.duration = duration.toLong()
        // Only the end and cancel callbacks do work; start and repeat are left empty.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // The content is filled only once the slide has finished.
                initialization()
            }

            override fun onAnimationCancel(animation: Animator?) {
                // A cancelled slide still leads to initialization, so the content is filled even
                // when the animation is interrupted.
                initialization()

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        // The animation starts immediately, from inside the first global layout callback.
        animator.start()
    }

    /**
     * Sets up the dialog content while it is still added.
     */

    private fun initialization() {
        // The animation callback can arrive after the fragment has been removed, when the view!!
        // calls in the steps below would throw.
        if (isAdded) {
            // The order matters. init fills the fields every later step reads, initPagerAdapter
            // gives the pager its pages before the tab listeners can switch them, and
            // setHeadingAndImage writes the first description that the tabs later replace.
            init()
            initPagerAdapter()
            setListener()
            setListeners()
            setHeadingAndImage()
            // Runs last, after the heading, pages and listeners are in place.
            showKenfettiAnimation()
        }
    }

    /**
     * Function to add slideDown animation
     *
     * @receiver view to perform that action
     */
    private fun View.slideDown(duration: Int = 1000) {
        // Four values give keyframes at 0, 1/3, 2/3 and 1. The view stays in place for the first
        // two thirds and drops by its own height in the final third, about the last 333 ms of the
        // default 1000.
        val animator = ObjectAnimator.ofFloat(
            this, "translationY",
            0f, 0f, 0f, height.toFloat()
        )
        // The duration controls only the animation; the dismiss below uses its own fixed delay.
        animator.duration = duration.toLong()
        animator.start()
        // The dismiss waits 1100 ms, which is 100 ms past the end of a default-length slide, so
        // the dialog closes after the view is off screen. The delay is fixed and does not follow
        // the duration argument, so the two must be changed together. The dismiss may come after
        // the app has gone to the background; a dialog destroyed before it (a rotation) drops it
        // in onDestroy.
        dismissHandler.postDelayed({
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // raises once the activity's state has been saved.
            dismissAllowingStateLoss()
            // The listener is also notified here, right after the dismiss is requested, besides
            // the notification in onDestroy.
            dialogCallbackListener?.onDismissRateDialog()
        }, 1100)
    }
}

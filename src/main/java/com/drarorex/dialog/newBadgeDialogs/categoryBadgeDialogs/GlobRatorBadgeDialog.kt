/*
 * Shows the Globetrotter badge dialog. newInstance stores a BadgeEarnItem in the arguments, and
 * init copies its country count and both ranks into fields. The pager gets three pages in a fixed
 * order: vs. friends at 0, top 100 at 1, flags at 2. Each tab tap selects a page, restyles the
 * three tab labels through manageTabSelection and rewrites the txt_user_ranking line from the
 * stored fields. Closing the dialog is reported to an optional DialogCallbackListener.
 */
package com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.ui.newBadges.cityGuideBadges.CityTopHundredFragment
import com.drarorex.ui.newBadges.cityGuideBadges.CityVsFriendsFragment
import com.drarorex.ui.newBadges.globetrotterBadges.GlobeTrotterDialogFlagsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.android.synthetic.main.dialog_new_badges_globetrotter_layout.*

class GlobRatorBadgeDialog : BaseDialogFragment() {
    // Number of countries, taken from myRankDetails.count. It picks the ordinal wording of every
    // ranking line, and each tab handler reads it again before building text.
    private var count: Int? = null
    private var mViewPagerAdapter: ViewPagerFriendsAdapter? = null
    private var mBadgeData: BadgeEarnItem? = null
    // Read from the "_id" argument and passed unchanged to all three pager pages.
    private var mUserID: String? = null
    private var mBadgeDescription: String? = null
    // Rank details inside mBadgeData. They are the source of count, and they stay null when no
    // badge was passed.
    private var myRankDetails: MyRankDetails? = null
    // Rank against everyone. The top-100 texts use it: below 100 shows the rank, 100 or more shows
    // the "Rate more" message.
    private var vsEveryOneRank: Int? = null
    private var vsFriendsRank: Int? = null
    // Hex colour string passed to every Utils.setSpannableBold call. It is "#FFFFFF" in dark theme
    // and "#02064C" otherwise. It stays null if onCreate had no context, and callers then pass "".
    private var mColor: String? = null
    private var mPageNo: Int? = null

    // Public so that a caller can assign it directly or through setListenerOnDismiss. It is
    // null-checked before each use, so leaving it unset only skips the dismiss callback.
    var dialogCallbackListener: DialogCallbackListener? = null
    private var mViewModel: CountryBadgeModel? = null
    // Starts at 1 and is replaced only by checkFriendsCount. showTopDescIfNoFriends tests it for
    // exactly 1.
    private var mTotalFriendCount: Int = 1

    companion object {
        /**
         * Builds the dialog with its state in the arguments Bundle, so the badge parcel is
         * restored with the fragment instead of being passed to a constructor.
         */
        fun newInstance(badgeItem: BadgeEarnItem?, fromBadgeScreen: Boolean, type: String): GlobRatorBadgeDialog {
            val cityGuideGlobalRankingDialog = GlobRatorBadgeDialog()
            val args = Bundle()
            // This key must match the one init reads. If badgeItem is null, every field derived
            // from it stays null.
            args.putParcelable("badge_data", badgeItem)
            args.putBoolean("badge_screen", fromBadgeScreen)
            args.putString("typeCheck", type)
            cityGuideGlobalRankingDialog.arguments = args
            return cityGuideGlobalRankingDialog
        }
    }

    // Reports dismissal to the listener whenever the fragment is destroyed, whatever closed it.
    override fun onDestroy() {
        super.onDestroy()
        if (dialogCallbackListener != null)
            dialogCallbackListener!!.onDismissRateDialog()
    }

    // Must be called before the dialog closes for onDestroy or the back button to reach the
    // listener.
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }

    // Works out the span colour before any view exists, because every text builder later reads
    // mColor.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { ctx ->
            mColor = if (DarkTheme.isEnabled(ctx)) "#FFFFFF" else "#02064C"
        }
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    // The dialog window exists only by this point, so the animation style cannot be set in
    // onCreate.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any null in the chain silently skips the animation.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    // Inflates without attaching to the container. The synthetic view references in this class
    // resolve against the view returned here.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_badges_globetrotter_layout, container, false)
    }

    // The order of these calls matters. init fills mBadgeData, the ranks and count, which the
    // other steps read. initPagerAdapter must come before setListeners, because setListeners reads
    // the adapter. setHeadingAndImage writes the first ranking text from count.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initPagerAdapter()
        setListeners()
        setListener()
        setHeadingAndImage()
        showKenfettiAnimation()
    }

    // Wires the three tab labels and the info icon. Each tab handler selects a pager page,
    // restyles the tabs, rebuilds the ranking text and records the chosen tab on Utils.
    private fun setListeners() {
        myRankDetails = mBadgeData?.myRankDetails
        // Page 0 of the adapter, taken once when the listeners are set up.
        val fragment = mViewPagerAdapter?.getItem(0)
        // Vs. friends tab. It selects page 0 and shows a ranking line built from count and
        // vsFriendsRank.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_vs_friends).setOnClickListener {
            val isVsFriendsFragment = fragment is CityVsFriendsFragment
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS)
            viewPager_badges_type?.setCurrentItem(0)
            // count is read again at each tap rather than trusted from init.
            count = myRankDetails?.count
            // The countries-count label is shown for the vs. friends and top-100 tabs and hidden
            // for the flags tab.
            txt_badges_type.makeVisible()
            // Counts 1 to 3 spell their suffix inline. Every other count, including null, goes to
            // the else branch and uses ordinalSuffix. For example, a count of 12 with friends rank
            // 4 gives " 12th country" and " rank #4".
            when (count) {
                1 -> {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" " + count + "st country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                        "vs. friends"
                    )
                }
                2 -> {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" " + count + "nd country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                        "vs. friends"
                    )
                }
                3 -> {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" " + count + "rd country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                        "vs. friends"
                    )
                }
                else -> {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" " + count + ordinalSuffix(count) + " country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                        "vs. friends"
                    )
                }
            }
            // Stores the selected tab in a shared field on Utils, so code that reads it after this
            // dialog sees the last tab tapped.
            Utils.mCurrentSelectedTabInBadgesGlobetrotter = Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS
        }
        // Top-100 tab. It selects page 1 and picks between two message shapes based on
        // vsEveryOneRank.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_hundred).setOnClickListener {
            val isTopHundredFragment = fragment is CityTopHundredFragment
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.TOPLIST)
            // Page index 1 matches the second addFragment call in initPagerAdapter.
            viewPager_badges_type?.setCurrentItem(1)
            count = myRankDetails?.count
            txt_badges_type.makeVisible()
            when (count) {
                1 -> {
                    // A null rank counts as 0 here, so it takes the ranked branch. Rank 42 gives "
                    // rank #42 vs. top 100". Rank 100 or 150 goes to the else branch.
                    if ((vsEveryOneRank ?: 0) < 100) {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}st country", context, mColor ?: ""),
                            "and",
                            Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                            "vs. top 100"
                        )
                    } else {
                        // Rank 100 or more: the rank is left out and the user is told to rate
                        // more. The country phrase ends with a period because no "and" part
                        // follows.
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}st country.", context, mColor ?: ""),
                            "Rate more to reach the Top 100"
                        )
                    }
                }
                2 -> {
                    if ((vsEveryOneRank ?: 0) < 100) {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}nd country", context, mColor ?: ""),
                            "and",
                            Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                            "vs. top 100"
                        )
                    } else {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}nd country.", context, mColor ?: ""),
                            "Rate more to reach the Top 100"
                        )
                    }

                }
                3 -> {
                    if ((vsEveryOneRank ?: 0) < 100) {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}rd country", context, mColor ?: ""),
                            "and",
                            Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                            "vs. top 100"
                        )
                    } else {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}rd country.", context, mColor ?: ""),
                            "Rate more to reach the Top 100"
                        )
                    }

                }
                else -> {
                    // Same split as the branches above, with the suffix computed: count 22 and
                    // rank 7 give " 22nd country" and " rank #7". Count 22 and rank 300 give "
                    // 22nd country." and the "Rate more" line.
                    if ((vsEveryOneRank ?: 0) < 100) {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country", context, mColor ?: ""),
                            "and",
                            Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                            "vs. top 100"
                        )
                    } else {
                        txt_user_ranking.text = TextUtils.concat(
                            Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                            "You\nvisited your",
                            Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country.", context, mColor ?: ""),
                            "Rate more to reach the Top 100"
                        )
                    }
                }
            }
            // Recorded after the text is written, so the shared field always names the tab whose
            // text is on screen.
            Utils.mCurrentSelectedTabInBadgesGlobetrotter = Constants.TOGGLEBADGESWITHFLAGS.TOPLIST
        }
        // Flags tab. It selects page 2 and shows only the country ordinal, with no rank part.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_countries).setOnClickListener {
            manageTabSelection(Constants.TOGGLEBADGESWITHFLAGS.FLAGS)
            viewPager_badges_type?.setCurrentItem(2)
            count = myRankDetails?.count
            // The countries-count label is hidden only on this tab. The other two tab handlers
            // make it visible again.
            txt_badges_type.makeGone()
            // The suffix rules are the same as on the other tabs. Count 3 gives " 3rd country",
            // and count 4 goes to the else branch and gives " 4th country".
            when (count) {
                1 -> txt_user_ranking.text = TextUtils.concat(
                    Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                    "You\nvisited your",
                    Utils.setSpannableBold(" ${count}st country", context, mColor ?: "")
                )
                2 -> txt_user_ranking.text = TextUtils.concat(
                    Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                    "You\nvisited your",
                    Utils.setSpannableBold(" ${count}nd country", context, mColor ?: "")
                )
                3 -> txt_user_ranking.text = TextUtils.concat(
                    Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                    "You\nvisited your",
                    Utils.setSpannableBold(" ${count}rd country", context, mColor ?: "")
                )
                else -> txt_user_ranking.text = TextUtils.concat(
                    Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                    "You\nvisited your",
                    Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country", context, mColor ?: "")
                )
            }
            // Marks the flags tab as current in the same shared Utils field that the other two
            // tabs write.
            Utils.mCurrentSelectedTabInBadgesGlobetrotter = Constants.TOGGLEBADGESWITHFLAGS.FLAGS
        }
        // Opens a separate info dialog with the Globetrotter type and the badge description from
        // init. A null description is passed as is.
        img_info_new.setOnClickListener {
            val dialog = RecommendationBadgeInfo.newInstance(Constants.BadgeInfo.GLOBETROTTER.type, mBadgeDescription)
            // show with a FragmentTransaction commits that transaction itself. If there is no
            // activity, nothing is shown.
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(it, RecommendationBadgeInfo::class.java.name)
            }
        }
    }

    // Wires the back arrow, which closes the dialog.
    private fun setListener() {
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            // dismiss() leads to onDestroy, which also calls onDismissRateDialog on the listener.
            dismiss()
            if (dialogCallbackListener != null)
                dialogCallbackListener!!.onDismissRateDialog()
        }
    }

    // Fills the static header, the badge image and the underlined countries label, then writes the
    // first ranking text for the tab that is initially shown.
    private fun setHeadingAndImage() {
        requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.globetrotter)
        requireView().findViewById<AppCompatImageView>(R.id.img_badge_detail).setImageResource(R.drawable.ic_globetutor)
        // The label text comes from a string resource and is underlined through
        // Utils.setSpannableUnderLine. Only its visibility changes between tabs.
        txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.countries_count))
        // The first text matches the vs. friends tab because the pager opens on page 0. The suffix
        // depends only on count and follows English ordinals: 21 gives "st", 22 gives "nd", 23 gives
        // "rd", 11 to 13 and null give "th". For example, count 5 shows " 5th country".
        when (count) {
            1 -> txt_user_ranking.text = TextUtils.concat(
                Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                "You\nvisited your",
                Utils.setSpannableBold(" ${count}st country", context, mColor ?: ""),
                "and",
                Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                "vs. friends"
            )
            2 -> txt_user_ranking.text = TextUtils.concat(
                Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                "You\nvisited your",
                Utils.setSpannableBold(" ${count}nd country", context, mColor ?: ""),
                "and",
                Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                "vs. friends"
            )
            3 -> txt_user_ranking.text = TextUtils.concat(
                Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                "You\nvisited your",
                Utils.setSpannableBold(" ${count}rd country", context, mColor ?: ""),
                "and",
                Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                "vs. friends"
            )
            else -> txt_user_ranking.text = TextUtils.concat(
                Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                "You\nvisited your",
                Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country", context, mColor ?: ""),
                "and",
                Utils.setSpannableBold(" rank #$vsFriendsRank", context, mColor ?: ""),
                "vs. friends"
            )
        }
    }

    private fun showTopDescIfNoFriends() {
        if (mTotalFriendCount == 1)
            txt_user_ranking.text = TextUtils.concat(
                "You",
                Utils.setSpannableBold(" rank #$vsFriendsRank.", context, mColor ?: ""),
                " Consider following more friends to compete with!"
            )
    }

    // Only stores the value in mTotalFriendCount. Nothing on screen is redrawn here.
    fun checkFriendsCount(friendsCount: Int) {
        mTotalFriendCount = friendsCount
    }

    // Copies the argument data into fields. It must run before any method that reads count, the
    // ranks or mBadgeData.
    private fun init() {
        // Pull-to-refresh is switched off on this layout's SwipeRefreshLayout.
        swipeRefreshBadgesDetails.isEnabled = false
        // This writes Utils.mCurrentSelectedTabInBadges, a different field from the Globetrotter
        // tab field that the tab handlers update.
        Utils.mCurrentSelectedTabInBadges = Constants.TOGGLEBADGES.VSFRIENDS
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        myRankDetails = mBadgeData?.myRankDetails
        vsEveryOneRank = mBadgeData?.vsEveryOneRank
        vsFriendsRank = mBadgeData?.vsFriendsRank
        // count is taken here so that setHeadingAndImage can build the first text before any tab
        // is tapped.
        count = myRankDetails?.count
        // Kept for the info dialog opened from img_info_new.
        mBadgeDescription = mBadgeData?.badgeDetails?.description
    }


    // Builds the three pages. The order of the addFragment calls fixes the page indexes 0, 1 and 2
    // that the tab handlers and setTopHunderedTabDynamic pass to setCurrentItem.
    private fun initPagerAdapter() {
        // Uses childFragmentManager, so the pages belong to this dialog's fragment and are handled
        // within its lifecycle.
        mViewPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
        // Every page receives the same badge data and user ID, so they all show the same badge.
        mViewPagerAdapter?.addFragment(CategoryVsFriendsFragment.newInstance(mBadgeData, mUserID), "")
        mViewPagerAdapter?.addFragment(CategoryTopHundredFragment.newInstance(mBadgeData, mUserID), "")
        mViewPagerAdapter?.addFragment(GlobeTrotterDialogFlagsFragment.newInstance(mBadgeData, mUserID), "")
        viewPager_badges_type.adapter = mViewPagerAdapter
        // With paging disabled, the page changes here only through setCurrentItem calls from the
        // tab handlers.
        viewPager_badges_type.setPagingEnabled(false)
        viewPager_badges_type.setCurrentItem(0)
    }

    // Restyles the three tab labels so that only the selected one is highlighted. If the context
    // or the activity is null, nothing is changed.
    private fun manageTabSelection(tabSelected: Constants.TOGGLEBADGESWITHFLAGS) {
        when (tabSelected) {
            Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS -> {
                // it is the transparent colour used to clear the unselected tabs in light theme.
                // it1 resolves tints, and it2 is used only for the dark-theme check.
                context?.let { ContextCompat.getColor(it, R.color.transparent) }?.let {
                    this.context?.let { it1 ->
                        lifecycleActivity?.applicationContext?.let { it2 ->
                            if (DarkTheme.isEnabled(it2)) {
                                // In dark theme all three tabs get the same drawable. Only the
                                // tint tells them apart: the selected tab is tinted
                                // dark_mode_common_color and the other two black.
                                txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_countries.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_vs_friends.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.dark_mode_common_color)
                                txt_top_hundred.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                                txt_countries.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                            } else {
                                // In light theme the selected tab gets the drawable and the other
                                // two get a transparent background colour. No tint is set on this
                                // path.
                                txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_top_hundred.setBackgroundColor(it)
                                txt_countries.setBackgroundColor(it)
                            }
                        }
                    }
                }
            }
            // Same scheme as the vs. friends case, with txt_top_hundred as the selected tab.
            Constants.TOGGLEBADGESWITHFLAGS.TOPLIST -> {
                context?.let { ContextCompat.getColor(it, R.color.transparent) }?.let {
                    this.context?.let { it1 ->
                        lifecycleActivity?.applicationContext?.let { it2 ->
                            if (DarkTheme.isEnabled(it2)) {
                                txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_countries.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_top_hundred.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.dark_mode_common_color)
                                txt_vs_friends.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                                txt_countries.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                            } else {
                                txt_vs_friends.setBackgroundColor(it)
                                txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_countries.setBackgroundColor(it)
                            }
                        }
                    }
                }
            }
            // Same scheme again, with txt_countries as the selected tab.
            Constants.TOGGLEBADGESWITHFLAGS.FLAGS -> {
                context?.let { ContextCompat.getColor(it, R.color.transparent) }?.let {
                    this.context?.let { it1 ->
                        lifecycleActivity?.applicationContext?.let { it2 ->
                            if (DarkTheme.isEnabled(it2)) {
                                txt_vs_friends.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_countries.setBackgroundResource(R.drawable.drawable_tab_selected)
                                txt_countries.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.dark_mode_common_color)
                                txt_vs_friends.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                                txt_top_hundred.backgroundTintList = ContextCompat.getColorStateList(it1, R.color.black)
                            } else {
                                txt_vs_friends.setBackgroundColor(it)
                                txt_top_hundred.setBackgroundColor(it)
                                txt_countries.setBackgroundResource(R.drawable.drawable_tab_selected)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    // Public way to switch to the top-100 page and its text from outside the tab tap. It touches
    // the synthetic views and reads myRankDetails, so it needs the view to exist and init to have
    // run. It does not call manageTabSelection, leaves txt_countries and the tints as they are,
    // and does not write Utils.mCurrentSelectedTabInBadgesGlobetrotter.
    fun setTopHunderedTabDynamic() {
        viewPager_badges_type.setCurrentItem(1)
        // The vs. friends tab is cleared only when a context is present. The top-100 drawable is
        // applied both inside and after this block.
        context?.let {
            txt_vs_friends.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
            txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
        }
        txt_top_hundred.setBackgroundResource(R.drawable.drawable_tab_selected)
        // count is read again from myRankDetails, as in the tab handlers.
        count = myRankDetails?.count
        txt_badges_type.makeVisible()
        // Same rules as the top-100 tap handler: a null rank counts as 0, a rank under 100 is
        // shown, and 100 or more gives the "Rate more" message. For example, count 1 and rank 250
        // give " 1st country." and then "Rate more to reach the Top 100".
        when (count) {
            1 -> {
                if ((vsEveryOneRank ?: 0) < 100) {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}st country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                        "vs. top 100"
                    )
                } else {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}st country.", context, mColor ?: ""),
                        "Rate more to reach the Top 100"
                    )
                }
            }
            2 -> {
                if ((vsEveryOneRank ?: 0) < 100) {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}nd country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                        "vs. top 100"
                    )
                } else {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}nd country.", context, mColor ?: ""),
                        "Rate more to reach the Top 100"
                    )
                }

            }
            3 -> {
                if ((vsEveryOneRank ?: 0) < 100) {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}rd country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                        "vs. top 100"
                    )
                } else {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}rd country.", context, mColor ?: ""),
                        "Rate more to reach the Top 100"
                    )
                }

            }
            else -> {
                if ((vsEveryOneRank ?: 0) < 100) {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country", context, mColor ?: ""),
                        "and",
                        Utils.setSpannableBold(" rank #${vsEveryOneRank}", context, mColor ?: ""),
                        "vs. top 100"
                    )
                } else {
                    txt_user_ranking.text = TextUtils.concat(
                        Utils.setSpannableBold("Congratulations!", context, mColor ?: ""),
                        "You\nvisited your",
                        Utils.setSpannableBold(" ${count}${ordinalSuffix(count)} country.", context, mColor ?: ""),
                        "Rate more to reach the Top 100"
                    )
                }
            }
        }
    }
}

/**
 * Top-level and internal, so code in the same module can use it as well. A number in 11 to 13
 * after % 100 takes "th" before the last digit is checked.
 */
internal fun ordinalSuffix(n: Int?): String {
    // 112 % 100 is 12, so 112 gives "th". 101 % 100 is 1, so 101 falls through and gives "st".
    if (n == null || n % 100 in 11..13) return "th"
    // Kotlin % keeps the sign of n, so -1 % 10 is -1 and any negative count falls to "th". 0 also
    // gives "th".
    return when (n % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }
}

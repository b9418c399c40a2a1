package com.drarorex.ui.categoryDetails

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.activities.YoutubePlayerActivity
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class MSBDetailsFragment : BaseFragment() {


        private var alreadyRated: Boolean = false
        private var mCategory: Category? = null
        private var mRequestBookmark: BookmarkRequest? = null
        private var mReferenceId: String? = null
        private var mIsBookMarked: Boolean? = null
        var mViewModel: CategoryDetailsModel? = null
        private var mYoutubeTrailer: String? = null
        private var mHasRating: Boolean? = null
        private var mPosterUrl: String? = null
        private var mPreviousVerticalSet: Int = 0
        private var mPageNo = 1
        private var mSelectedTab: Int? = null
        private var isAppBarCollapsed: Boolean? = null
        private var mFirstTime: Boolean = false

        // Wires up the click and scroll listeners of the details screen.
        private fun setListener() {


            // requireView() throws if the fragment has no view, so this must run after the view is
            // created. Calls without ?. also need these ids to be present in the layout.
            requireView().findViewById<AppCompatImageView>(R.id.img_share).setOnClickListener {
                shareFunctionalityControl()
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_options_background)
                    ?.setOnClickListener(OptionsBackgroundClickListener(this))


            requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                    ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                        val scrollRange: Int = Math.abs(i)
                        // The first offset callback usually reports 0, which equals the initial
                        // mPreviousVerticalSet, so the change check below would skip it. This flag
                        // makes sure the button margins are set at least once.
                        if (mFirstTime) {
                            mFirstTime = false
                            setButtonsLayoutMargin(scrollRange)
                        }

                        // The listener fires repeatedly for the same offset, so margins and scrim
                        // are updated only when the offset actually changes.
                        if (mPreviousVerticalSet != scrollRange) {
                            mPreviousVerticalSet = scrollRange
                            setButtonsLayoutMargin(scrollRange)

                            // The bar is fully collapsed when the absolute offset equals the total
                            // scroll range. For example, a range of 300 with an offset of -300
                            // gives 0.
                            if ((Math.abs(i) - appBarLayout.totalScrollRange) == 0) {
                                //  Collapsed
                                showViewAsPerRating(true)
                                // mHasRating is nullable. Only an explicit false changes the
                                // scrim, so null leaves it as it is.
                                if (mHasRating == false) {
                                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)
                                            ?.setContentScrimResource(R.color.black_forty_percent)
                                }

                            } else {
                                if (mHasRating == false) {
                                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)
                                            ?.setContentScrimResource(R.color.transparent)
                                }

                                //EXPANDED
                                showViewAsPerRating(false)
                            }
                        }
                    })

            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.setOnClickListener {
                // mYoutubeTrailer is passed as-is, so the extra may be null.
                startActivity(Intent(lifecycleActivity as Context, YoutubePlayerActivity::class.java).putExtra("YOUTUBE_URL", mYoutubeTrailer))
            }
            requireView().findViewById<ConstraintLayout>(R.id.back_button).setOnClickListener {
                goBack()
            }
            requireView().findViewById<LinearLayout>(R.id.layout_rate)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_rate)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                // false tells showRatingDialog that this is a new rating, not an edit.
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)
            }

            requireView().findViewById<LinearLayout>(R.id.layout_share)?.setOnClickListener { addToNewListDialog() }

            requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.let { it1 ->
                    performClickAnimation(it1, false)
                }
                addToNewListDialog()
            }

            requireView().findViewById<LinearLayout>(R.id.text_new_rating)?.setOnClickListener {
                // Only an explicit false collapses the bar first. A null state leaves it
                // unchanged.
                if (isAppBarCollapsed == false) {
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                // Tab codes and recycler indices differ: rating is 101 with index 1, buzz is 102
                // with index 2, info is 103 with index 0.
                mSelectedTab = 101
                showWhichRecyclerView(1)
            }

            requireView().findViewById<LinearLayout>(R.id.text_new_buzz)?.setOnClickListener {
                if (isAppBarCollapsed == false) {
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 102
                showWhichRecyclerView(2)
            }
            requireView().findViewById<LinearLayout>(R.id.text_new_info)?.setOnClickListener {


                if (isAppBarCollapsed == false) {
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 103
                showWhichRecyclerView(0)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                // A visible txtEdit marks an existing rating, so the dialog opens in edit mode
                // instead of bookmarking.
                if (requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit).visibility == View.VISIBLE) {
                    alreadyRated = true
                    showRatingDialog(mReferenceId, alreadyRated)
                } else {
                    // When mHasRating is true this button shares. Only when it is false or null
                    // does it toggle the bookmark.
                    if (mHasRating == true) {
                        shareFunctionalityControl()
                    } else {
                        // With no network the tap is ignored and no request is built.
                        if (Utils.isNetworkAvailable(mContent)) {
                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId
                            // Only an explicit false adds a bookmark. Both true and null lead to
                            // removal. The type is set only when adding, and it is null when there
                            // is no category.
                            if (mIsBookMarked == false) {
                                mRequestBookmark?.type = if (mCategory != null) Utils.getCategoryInteger(mCategory!!) else null
                                mRequestBookmark?.let { mViewModel?.addBookMark(it) }
                            } else {
                                mRequestBookmark?.let { mViewModel?.removeBookMark(it) }
                            }
                        }
                    }
                }
            }


            requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)?.let { it1 ->
                    performClickAnimation(it1, false)
                }
                alreadyRated = true
                showRatingDialog(mReferenceId, alreadyRated)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)?.let { it1 ->
                    performClickAnimation(it1, false)
                }
                addToNewListDialog()
            }

            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                if (Utils.isNetworkAvailable(mContent)) {
                    mRequestBookmark = BookmarkRequest()
                    mRequestBookmark?.referenceid = mReferenceId
                    // Same bookmark toggle as layout_saveBookmark, but without the rating or share
                    // branches.
                    if (mIsBookMarked == false) {
                        mRequestBookmark?.type = if (mCategory != null) Utils.getCategoryInteger(mCategory!!) else null
                        mRequestBookmark?.let { mViewModel?.addBookMark(it) }
                    } else {
                        mRequestBookmark?.let { mViewModel?.removeBookMark(it) }
                    }
                }
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
                val activity: FragmentActivity? = lifecycleActivity
                activity?.onBackPressed()
            }

            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast2)
                    ?.setOnClickListener {
                        // The tap lands on img_posterPodcast2, but the animation plays on
                        // img_posterPodcast.
                        requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast)
                                ?.let { it1 ->
                                    performClickAnimation(it1, true)
                                }
                        if (mPosterUrl != null) {
                            showFullViewImageDialog(mPosterUrl!!)
                        }

                    }

            requireView().findViewById<AppCompatImageView>(
                    R.id.img_poster2
            )?.setOnClickListener {
                // Without a trailer, a poster tap opens the full image. Otherwise it reuses the
                // play button's listener through performClick.
                if (mYoutubeTrailer == null || mYoutubeTrailer!!.isEmpty()) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_poster)?.let { it1 ->
                        performClickAnimation(
                                it1,
                                true
                        )
                    }
                    if (mPosterUrl != null) {
                        showFullViewImageDialog(mPosterUrl!!)
                    }
                } else {
                    requireView().findViewById<LinearLayout>(
                            R.id.lnr_btn_play
                    )?.performClick()
                }

            }

        }

        /**
         * Resets paging so that later loads continue from page 1 after reviews are refetched.
         */
        fun hitApiFromBack() {
            mPageNo = 1
            mViewModel?.getMoreReviews(1, mReferenceId, false)

        }
    }

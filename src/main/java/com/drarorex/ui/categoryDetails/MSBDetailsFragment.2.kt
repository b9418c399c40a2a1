package com.drarorex.ui.categoryDetails

import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.streamingService.StreamingServiceRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.google.android.material.appbar.AppBarLayout
import unnamed.Preferences

class MSBDetailsFragment : BaseFragment() {

    private var mListOfLanguages: MutableList<String>? = null
    var mCategory: Category? = null
    var mReferenceId: String? = null
    private var mFromFindSection: Boolean = false
    private var mIsFromFYF: Boolean = false
    private var mIsClickedOnReadMoreInFYF = false

    private var listId: String? = null
    var mViewModel: CategoryDetailsModel? = null

    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mUserRating: UpdateReview? = null

    private var mSelectedTab: Int? = null
    private var mCurrentRegion: String? = null

    private var mAccessPoint: String? = null
    private var isBuzz = false
    private var isRate = false
    private var isCommented = false
    private var mPrePosterUrl: String? = null //this url is used to load the poster image when details screen is opened initially

    private var isAppBarCollapsed: Boolean? = null

    private var mEventTrackCategory: String? = null

    private var mStartTime: Long? = null

    /**
     * Must run after the view exists, since every lookup uses requireView(), which throws
     * otherwise.
     */
    private fun init() {
        mListOfLanguages = mutableListOf<String>()
        mStartTime = Utils.getStartTime()
        // A missing "category" argument falls back to 0, and 0 is passed on to both category
        // lookups.
        val args = (arguments?.getInt("category") ?: 0)
        mCategory = Utils.getCategory(args)

        Utils.setCategoryNameInDetailScreen(mCategory?.name ?: "")
        mEventTrackCategory = Utils.getEventCategoryName(args)
        Utils.SAVED_Category = mEventTrackCategory

        //podcasts use their own poster views and hide the own rating layout
        if (mCategory == Category.PODCAST) {
            requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating).makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_poster).makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast2).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_poster2).makeGone()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast).makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_poster).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast2).makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_poster2).makeVisible()
        }

        //the poster image is not clickable on this screen
        requireView().findViewById<AppCompatImageView>(R.id.img_poster)?.isClickable = false

        mCurrentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        // The poster from "detail_image" is shown first. A "msbrb_detail_data" item further down
        // loads its own first image over it.
        preLoadDetailPostImage()
        setInfoRecyclerViewList()
        setupViewPager()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        // The rating object and tag lists are recreated on every init, so earlier tags are
        // dropped.
        mUserRating = UpdateReview()
        mReviewTaggedIdsList = mutableListOf<TaggedIdsItem>()
        mBuzzTaggedIdsList = mutableListOf<TaggedIdsItem>()
        mUserTaggedIdList = mutableListOf<TaggedIdsItem>()
        mReferenceId = arguments?.getString("referenceId")
        mAccessPoint = arguments?.getString("accesspoint")

        // Only the presence of the key counts. Its value is never read.
        if (arguments != null && arguments!!.containsKey("comment_id")) {
            isCommented = true
        }

        // Both FYF and find flags are set by key presence alone, so a stored false still counts as
        // true.
        mFromFindSection = arguments?.containsKey("is_from_find") ?: false
        mIsFromFYF = arguments?.containsKey("IS_FROM_FYF") ?: false
        // Without arguments the previous value is kept, which is false on a fresh instance.
        mIsClickedOnReadMoreInFYF =
            if (arguments == null) mIsClickedOnReadMoreInFYF else arguments!!.getBoolean("IS_FROM_FYF_READ_MORE")

        // "IS_RATED" is only read when "IS_BUZZED" is present. Buzzed and rated shows list 1 and
        // collapses the app bar, buzzed only shows list 2, and not buzzed shows list 0.
        if (arguments != null && arguments!!.containsKey("IS_BUZZED")) {
            isBuzz = arguments?.getBoolean("IS_BUZZED") ?: false
            isRate = arguments?.getBoolean("IS_RATED") ?: false

            if (isBuzz) {
                if (isRate) {
                    showWhichRecyclerView(1)
                    // Collapses only when isAppBarCollapsed is exactly false. A null value leaves
                    // the app bar as it is.
                    if (isAppBarCollapsed == false) requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                        ?.setExpanded(false)
                } else {
                    showWhichRecyclerView(2)
                }
            } else {
                showWhichRecyclerView(0)
            }
        }
        // Runs after the buzz block, so FYF read-more overrides its list choice with list 0.
        if (mIsFromFYF && mIsClickedOnReadMoreInFYF) {
            if (isAppBarCollapsed == false) requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                ?.setExpanded(false)
            mSelectedTab = 103
            showWhichRecyclerView(0)
        }
        // Only the two known item types are handled. Any other parcelable leaves listId null and
        // the preloaded poster in place.
        if (arguments != null && arguments!!.containsKey("msbrb_detail_data")) {
            val data = arguments?.getParcelable<Parcelable>("msbrb_detail_data")
            if (data is com.drarorex.data.inspiration.DataItem) {
                var imageList: List<String>? = null
                data.image?.let { images ->
                    imageList = images
                }
                var imageURL = ""
                // Only the first image is used. An empty or missing list still calls loadPostImage
                // with "".
                if (imageList != null && imageList?.isNotEmpty() == true) {
                    imageURL = imageList!![0]
                }
                listId = data.id.toString()
                loadPostImage(imageURL)
            } else if (data is LibraryDataItem) {
                var imageList: List<String>? = null
                data.post?.image?.let { images ->
                    imageList = images
                }
                var imageURL = ""
                if (imageList != null && imageList?.isNotEmpty() == true) {
                    imageURL = imageList!![0]
                }
                listId = data.id.toString()
                loadPostImage(imageURL)
            }
        }

        val userInfo = NavigationManager.getUserInfo()
        val userProfile: String = userInfo?.data?.profilePic ?: ""
        // context!! throws if the fragment is detached.
        requireView().findViewById<CircleImageView>(R.id.img_profile_submit_rating)?.loadImgProfile(
            50,
            50,
            context!!.resources.getDimensionPixelSize(R.dimen._8sdp),
            NavigationManager.getUserInfo()?.data?.firstName?.trim(),
            NavigationManager.getUserInfo()?.data?.lastName?.trim(),
            userProfile, requireView().findViewById<CircleImageView>(R.id.img_profile_submit_rating).context
        )
    }

    //loading poster image
    private fun preLoadDetailPostImage() {
        arguments?.let {
            val largePosterUrl = it.getString("detail_image")
            // mPrePosterUrl keeps the raw value, which may be null, while the loader always gets a
            // non-null string.
            mPrePosterUrl = it.getString("detail_image")
            loadPostImage(largePosterUrl ?: "")
        }
    }

    //set a fixed height and width for the poster image
    private fun setImageViewHeight(
    ) {
        val relativeLayoutParams =
            requireView().findViewById<AppCompatImageView>(R.id.img_poster).layoutParams as ConstraintLayout.LayoutParams
        // Height and width both come from 248, so the poster is square. FIT_XY stretches the image
        // to fill it, ignoring aspect ratio.
        relativeLayoutParams.height = Utils.convertPixelsToDp(
            248,
            lifecycleActivity
        )
        relativeLayoutParams.width = Utils.convertPixelsToDp(
            248,
            lifecycleActivity
        )
        requireView().findViewById<AppCompatImageView>(R.id.img_poster).layoutParams =
            relativeLayoutParams
        requireView().findViewById<AppCompatImageView>(R.id.img_poster).requestLayout()
        requireView().findViewById<AppCompatImageView>(R.id.img_poster).scaleType =
            ImageView.ScaleType.FIT_XY
    }

    fun hitApi(showLoader: Boolean) {

        // A stored location of 12.5 and 77.25 becomes "[12.5,77.25]". Missing keys give 0.0, and a
        // null prefs object gives "[null,null]".
        val lat =
            "[${Preferences.prefs?.getFloat("lat", 0.0f)},${Preferences.prefs?.getFloat("long", 0.0f)}]"
        val mCategoryDetailsRequest = CategoryDetailsRequest().apply {
            // Throws if init has not set mCategory yet.
            category = Utils.getCategoryInteger(mCategory!!)
            postId = mReferenceId
            lat_lng = lat
            is_paginate = 1
        }

        hitApiDetailsMSB(mCategoryDetailsRequest, showLoader)
    }

    private fun hitStreamingService() {
        // When offline no request is made and nothing is reported.
        if (Utils.isNetworkAvailable(mContent)) {
            val streamingServiceRequest = StreamingServiceRequest()
            streamingServiceRequest.postId = mReferenceId
            streamingServiceRequest.countryCode = mCurrentRegion
            mViewModel?.streamingService(streamingServiceRequest)
        }
    }

    private fun hitApiDetailsMSB(
        mCategoryDetailsRequest: CategoryDetailsRequest, isToShowLoader: Boolean
    ) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getDetails(mCategoryDetailsRequest, isToShowLoader)
        }
    }

    private fun addUserRatingInfo(rating: Int) {
        // Podcasts never show the own rating layout, matching the layout hidden for them in init.
        if (mCategory != Category.PODCAST) {
            if (requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating) != null) requireView().findViewById<LinearLayout>(
                R.id.layout_ownrating_rating
            ).makeVisible()
            if (requireView().findViewById<View>(R.id.divider3) != null) requireView().findViewById<View>(
                R.id.divider3
            ).makeVisible()
        }
    }

}

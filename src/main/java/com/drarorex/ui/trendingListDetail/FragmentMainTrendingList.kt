/*
 * Shows one trending list: it requests the list's details for the category passed in the
 * arguments, then fills a header with the title, rating progress, author or tagged user, article
 * URL and cover image, and a RecyclerView of entries. The user can also bookmark the whole list,
 * share it, or open the tagged user's profile. ViewModel observers are attached in onCreate, and
 * onViewCreated builds the list, adapter and click handlers before sending the first request, so
 * responses land in views that already exist. Tapping an entry remembers its id and opens its
 * detail screen. EventBus events from that screen then patch the matching row and reload the whole
 * list.
 */
package com.drarorex.ui.trendingListDetail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TrendingListDetailsAdapter
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.maintraendingDetails.Data
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.trendingListDetail.TaggedUsersItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithoutCenterCropShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the latest response in fields that the click handlers read later, so bookmarking, sharing
 * and opening a profile depend on the first response having arrived.
 */
class FragmentMainTrendingList : BaseFragment() {
    private var mViewModel: TrendingListDetailModel? = null
    /**
     * Holds entries of mixed type; rows are matched back to taps by ReviewDataItem id, not by
     * position.
     */
    private var mTrendingList: MutableList<Any>? = null
    private var mAdapter: TrendingListDetailsAdapter? = null
    private var mCategoryType: Int? = null
    /**
     * 1 means the list is bookmarked and 0 means it is not. It stays null until the first details
     * response, and while it is null the bookmark button does nothing.
     */
    private var isBookmarkValue: Int? = null
    /**
     * Id of the loaded list, taken from the response and sent as referenceid in add and delete
     * bookmark requests.
     */
    private var refId: String? = null
    /**
     * Category of the loaded list, taken from the response's listCategory and sent as the bookmark
     * request type.
     */
    private var typeBmk: Int? = null
    /**
     * Id of the first tagged user, passed as "_id" when either user-name label opens a profile.
     */
    private var mTaggedUserId: String? = null
    private var mReferenceId: String? = null
    private var mListUrl: String? = null
    /**
     * Last details payload, read later by the share and profile handlers; it is null before the
     * first response.
     */
    private var mTaggedData: Data? = null
    private var mListener: BookMarkRateUpdateListener? = null
    private var mPos = 0
    /**
     * Id of the last tapped entry; tappedRowIndex uses it to find which row an event from the
     * detail screen should update.
     */
    private var mTappedId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so its LiveData and any pending results live
        // as long as the fragment does.
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the view is torn down and rebuilt.
        EventBus.getDefault().register(this)
        // Observers use the fragment itself as lifecycle owner and become active once it is
        // started, after onViewCreated has run, so their requireView() calls find the inflated
        // layout.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_saved_list_main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setAdapter, because it creates mTrendingList and the adapter is
        // built from that reference. hitApi runs last so the response finds listeners and adapter
        // in place.
        init()
        setAdapter()
        setListener()
        hitApi()
    }

    /**
     * Handles a tap on an entry. It records the row's id for later event handling and opens the
     * detail screen with the entry's id, type and first image. A null or empty image list gives an
     * empty photo URL, and a null type is sent as 0.
     */
    private val onItemAction =
        { clickedPracedData: ReviewDataItem, position: Int ->
            val photoUrl: String =
                if (clickedPracedData.image != null) clickedPracedData.image!!.firstOrNull() ?: "" else ""
            mPos = position
            mTappedId = clickedPracedData.id

            val bundle = Bundle()
            bundle.putString(
                "referenceId",
                clickedPracedData.id
            )
            bundle.putInt(
                "category",
                clickedPracedData.type ?: 0
            )
            bundle.putString("detail_image", photoUrl)
            bundle.putString("accesspoint", "adminlist")
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("data", bundle)
            when (Utils.getCategory(clickedPracedData.type ?: 0)) {
                Category.RESTAURANT, Category.BAR -> intent.putExtra("fragment_type", 102)
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> intent.putExtra("fragment_type", 101)
                else -> {
                }
            }

            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    private fun init() {
        // Disabling the swipe layout means the user cannot pull to refresh. Reloads still happen
        // through pullToRefreshApi when a detail-screen event arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        arguments?.let {
            // Bundle.getInt returns 0 when "category" is missing, so mCategoryType is 0 rather
            // than null whenever arguments exist.
            mCategoryType = it.getInt("category")
        }
        mTrendingList = mutableListOf()
        mTrendingList?.clear()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        // Shows the image handed over by the caller right away. setData later replaces it with the
        // list's own picture.
        preLoadDetailPostImage()
        // The list placeholder shimmer stays on until the first non-null details response stops
        // and hides it. With no network it never stops, because hitApi sends nothing.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.startShimmer()
    }

    private fun preLoadDetailPostImage() {
        arguments?.let {
            val photoUrl = it.getString("detail_image")
            // The image loader gets the separate shimmerLayout view that belongs to the header
            // image, not the list's shimmer_layout. A missing "detail_image" is passed as an empty
            // string.
            requireView().findViewById<AppCompatImageView>(R.id.img_top)?.let { iv ->
                loadImageWithoutCenterCropShimmer(iv, photoUrl ?: "", requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout))
            }
        }

    }

    private fun setAdapter() {
        // Without an attached activity, mAdapter stays null and every later notify call on it is
        // skipped by the safe call.
        if (lifecycleActivity != null) {

            // The observer refills mTrendingList in place and only calls notifyDataSetChanged, so
            // the list passed here has to be the same instance init created.
            mAdapter =
                TrendingListDetailsAdapter(
                    mTrendingList,
                    onItemAction,
                    mCategoryType
                )
            val layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)
                .layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list).adapter =
                mAdapter
            // Nested scrolling is turned off on the RecyclerView.
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)
                .isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)
                .setHasFixedSize(false)
        }
    }

    private fun setListener() {
        // The tap is registered on layout_saveBookmark_two, but the visual state is changed on
        // layout_saveBookmark and its children.
        requireView().findViewById<View>(R.id.layout_saveBookmark_two).setOnClickListener {
            // Offline taps are dropped without any message or UI change.
            if (Utils.isNetworkAvailable(mContent)) {
                val request = BookmarkRequest()
                request.type = typeBmk
                request.referenceid = refId

                // The button switches look before the server answers. isBookmarkValue itself only
                // changes in the add or delete observer, so the request type is chosen from the
                // last confirmed state.
                if (isBookmarkValue == 0) {
                    mViewModel?.addListBookMark(request)
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        .setImageResource(R.drawable.ic_bookmark)
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                        lifecycleActivity?.getDrawable(R.drawable.bg_save_btn)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                        getString(R.string.saved)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                        .setTextColor(resources.getColor(R.color.white))
                } else if (isBookmarkValue == 1) {
                    mViewModel?.deleteListBookMark(request)
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        .setImageResource(R.drawable.ic_not_bookmark_new)
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                        lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                        getString(R.string.save)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                        .setTextColor(resources.getColor(R.color.night_blue))
                }
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { pullToRefreshApi() }
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }

        // Forwards the avatar tap to the name label, so both open the same profile through one
        // handler.
        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by).setOnClickListener {
            requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).performClick()
        }

        // Opens the profile of the first tagged user. If there are no tagged users, "_id" is null
        // and the profile built by getTaggedUserProfileInfo is blank.
        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", mTaggedUserId)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra(
                "data", getTaggedUserProfileInfo(mTaggedData) as Serializable
            )
            intent.putExtra("fragment_type", 103)

            NavigationManager.showDetails(lifecycleActivity, intent)

        }

        // Same behaviour as the txtUserName handler, for the second header variant.
        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", mTaggedUserId)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra(
                "data", getTaggedUserProfileInfo(mTaggedData) as Serializable
            )
            intent.putExtra("fragment_type", 103)

            NavigationManager.showDetails(lifecycleActivity, intent)

        }

        requireView().findViewById<AppCompatImageView>(R.id.img_share)?.setOnClickListener {
            // The press animation runs on every tap; only the share itself is gated by
            // singleClick.
            requireView().findViewById<AppCompatImageView>(R.id.img_share)
                ?.let { it1 -> performClickAnimation(it1, true) }
            if (Utils.singleClick()) {
                // The elvis operator binds tighter than >, so this reads (length ?: 0) > 0. A
                // missing payload or a null link gives 0, and nothing is shared.
                if (mTaggedData?.listShareLink?.length ?: 0 > 0) {
                    val shareBody =
                        "Check out ${mTaggedData?.listName} on ExampleApp! ${mTaggedData?.listShareLink}"
                    lifecycleActivity?.let {
                        NavigationManager.shareAdminList(
                            it,
                            getString(R.string.view_post),
                            shareBody,
                            Utils.getEventCategoryName(mCategoryType ?: 0)
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies name, picture and id of the first tagged user into a new profile. A null or empty
     * list, or null data, returns a profile with no fields set, and a null first element leaves
     * every field null.
     */
    private fun getTaggedUserProfileInfo(data: Data?): DataUserProfile {
        val taggedUser: List<TaggedUsersItem?>? = data?.taggedUsers
        val userProfile = DataUserProfile()
        if (taggedUser?.isNotEmpty() == true) {
            userProfile.firstName = taggedUser.first()?.firstName
            userProfile.lastName = taggedUser.first()?.lastName
            userProfile.profilePic = taggedUser.first()?.profilePic
            userProfile.id = taggedUser.first()?.id
        }
        return userProfile
    }

    private fun pullToRefreshApi() {
        hitApi()
    }

    /**
     * Only the category type is filled in. The request says nothing about which list to load
     * beyond mCategoryType.
     */
    private fun hitApi() {
        // With no network nothing is sent, so the shimmer and hidden bookmark button stay as they
        // are.
        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingDetailsRequest()
            request.type = mCategoryType
            mViewModel?.trendingDetail(request, false, true)
        }
    }

    private fun attachObserver() {
        mViewModel?.let {
            // Runs after an add-bookmark response. It confirms the bookmarked state, tells other
            // screens to refresh their saved section through EventBus, and reports true to the
            // host listener, if one was set.
            it.mResponseAddListBookMark.observe(this, Observer { responseStatus ->
                if (responseStatus != null) {
                    isBookmarkValue = 1
                    EventBus.getDefault().post(
                        SaveSectionApiRefresh(
                            mCategoryType,
                            false,
                            mReferenceId
                        )
                    )
                    mListener?.bookmarkRateUpdated(true)
                }
            })
            // Mirror of the add observer: it confirms the unbookmarked state and reports false.
            it.mResponseDeleteListBookMark.observe(this, Observer { responseStatus ->
                if (responseStatus != null) {
                    isBookmarkValue = 0
                    EventBus.getDefault().post(
                        SaveSectionApiRefresh(
                            mCategoryType,
                            false,
                            mReferenceId
                        )
                    )
                    mListener?.bookmarkRateUpdated(false)
                }
            })
            // Handles each details response. It replaces the row contents, redraws the header, and
            // stores the ids and flags that the bookmark, share and profile handlers read later.
            it.mTrendingDetailsResponse.observe(this,
                Observer { trendingDetailsResponse: TrendingDetailsResponse? ->
                    if (trendingDetailsResponse != null) {
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                            ?.stopShimmer()
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                            ?.makeGone()
                        // Clearing first means a reload replaces the rows instead of appending to
                        // them. A response without listData leaves the list empty.
                        mTrendingList?.clear()
                        if (trendingDetailsResponse.data?.listData != null) {
                            mTrendingList?.addAll(trendingDetailsResponse.data.listData)
                        }
                        mAdapter?.notifyDataSetChanged()
                        setData(trendingDetailsResponse.data)
                        Log.e("listdata", trendingDetailsResponse.data.toString())
                        mTaggedData = trendingDetailsResponse.data
                        typeBmk = trendingDetailsResponse.data?.listCategory
                        refId = trendingDetailsResponse.data?.id

                        // A null isBookmarked matches neither branch below, so the button keeps
                        // its layout appearance but is still made visible.
                        isBookmarkValue = trendingDetailsResponse.data?.isBookmarked

                        if (isBookmarkValue == 1) {
                            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                                .setImageResource(R.drawable.ic_bookmark)
                            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                                lifecycleActivity?.getDrawable(R.drawable.bg_save_btn)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                                getString(R.string.saved)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                                .setTextColor(resources.getColor(R.color.white))
                        } else if (isBookmarkValue == 0) {
                            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                                .setImageResource(R.drawable.ic_not_bookmark_new)
                            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                                lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                                getString(R.string.save)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                                .setTextColor(resources.getColor(R.color.night_blue))
                        }
                        // The save button stays hidden until the first response has supplied its
                        // state.
                        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                            .visibility = View.VISIBLE
                    }
                })
            // Error strings from the ViewModel are shown as a snackbar. Thrown failures are
            // handled separately below and turned into a message by ApiFailureTypes.
            it.getApiError()?.observe(this, Observer { error: String? ->
                if (error != null) {
                    showSnackBar(error, lifecycleActivity)
                }
            })
            it.isLoading()?.observe(this, Observer { status: Boolean? ->
                if (status != null) {
                    showLoading(status)
                }
            })
            it.getOnFailure()?.observe(this, Observer { throwable: Throwable? ->
                if (throwable != null) {
                    val failureMessage =
                        ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity)
                    showSnackBar(failureMessage, lifecycleActivity)
                }
            })
            // Drives the refresh spinner even though the swipe gesture is disabled, so
            // event-triggered reloads can still show it.
            it.isPullToRefreshLoading()?.observe(this, Observer { status: Boolean? ->
                if (status != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        status
                }
            })
        }
    }

    private fun setData(data: Data?) {
        // The article URL text fields are shown only for a non-empty URL; otherwise both are
        // hidden.
        if (data?.articleUrl != null && data.articleUrl.length > 0) {
            mListUrl = data.articleUrl;
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).text = mListUrl
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).text = mListUrl
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).makeVisible()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).makeGone();
        }
        if (lifecycleActivity != null) {
            // A missing listPic is passed as an empty string, which replaces the image preloaded
            // from the arguments.
            val logoUrl = data?.listPic ?: ""
            requireView().findViewById<AppCompatImageView>(R.id.img_top)
                ?.let { iv ->
                    loadImageWithoutCenterCropShimmer(
                        iv,
                        logoUrl,
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                    )
                }
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title).text = data?.listName
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two).text = data?.listName
        // With ratingCount 3 and count 12, both rating labels read "3/12 rated".
        val ratingData =
            "${data?.ratingCount}/${data?.count} rated"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating).text = ratingData
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating_two).text = ratingData
        // The title and rating labels above are set even for null data. Progress and author views
        // are skipped and keep their previous state.
        if (data == null) return
        val ratingCount = data.ratingCount
        val count = data.count
        // Division is done in Double: 3 of 12 gives 25.0, so progress is 25. A count of 0 gives
        // Infinity, which toInt turns into Int.MAX_VALUE, or NaN for 0/0, which becomes 0.
        // ProgressBar clamps the value to its range.
        val percentage =
            if (ratingCount != null && count != null) ratingCount.toDouble() / count * 100 else 0.0
        requireView().findViewById<ProgressBar>(R.id.progress).progress = percentage.toInt()
        requireView().findViewById<ProgressBar>(R.id.progress_two).progress = percentage.toInt()
        val taggedUser: List<TaggedUsersItem?>? = data.taggedUsers
        // With a null taggedUsers list, none of the author branches run, so the name, avatar and
        // spacer views keep their layout state.
        if (taggedUser != null) {
            if (taggedUser.isNotEmpty()) {
                // The avatar is loaded only when the first tagged user has a picture. The name
                // label and avatar view are still shown below either way.
                if (taggedUser.first()?.profilePic != null) {
                    requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                        ?.let {
                            loadImgProfile(
                                it,
                                50,
                                50,
                                context!!.resources.getDimensionPixelSize(R.dimen._8sdp),
                                taggedUser.first()?.firstName?.trim(),
                                taggedUser.first()?.lastName?.trim(),
                                taggedUser.first()?.profilePic ?: "",
                                requireView().findViewById<CircleImageView>(R.id.img_list_posted_by).context
                            )
                        }

                }

                val value = "${taggedUser.first()?.firstName} ${taggedUser.first()?.lastName}"
                mTaggedUserId = taggedUser.first()?.id
                // A null influencer flag counts as 0, which hides the badge.
                val isInfluencer: Int = taggedUser.first()?.isInfluncer ?: 0
                if (isInfluencer > 0) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_influencer)
                        .makeVisible()
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_influencer)
                        .makeGone()
                }
                // The first header gets the name in bold white through a spannable; the second
                // header gets plain text.
                requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                    TextUtils.concat(
                        "By ", Utils.setSpannableBold(
                            value,
                            lifecycleActivity,
                            "#FFFFFF"
                        )
                    )

                requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                    TextUtils.concat("By ", value)


                requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).makeVisible()
                requireView().findViewById<CircleImageView>(R.id.img_list_posted_by).makeVisible()

                requireView().findViewById<Space>(R.id.space_visible_layout).makeVisible()
                requireView().findViewById<View>(R.id.img_list_posted_by_two).makeVisible()
                requireView().findViewById<Space>(R.id.space_invisible_layout).makeVisible()
            } else {
                // Used when the list is tagged with no users: it credits the author field and
                // hides the avatar and both spacers.
                if (data.author != null && data.author.isNotEmpty()) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                        TextUtils.concat(
                            "By ", Utils.setSpannableBold(
                                data.author,
                                lifecycleActivity,
                                "#FFFFFF"
                            )
                        )

                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                        TextUtils.concat("By ", data.author)


                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).makeVisible()
                    requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                        .makeGone()
                    requireView().findViewById<Space>(R.id.space_visible_layout).makeGone()
                    requireView().findViewById<View>(R.id.img_list_posted_by_two)
                        .makeGone()
                    requireView().findViewById<Space>(R.id.space_invisible_layout).makeGone()
                } else {

                    // Used when there are no tagged users and no author: it credits a fixed name,
                    // with the same views hidden as in the author case.
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                        TextUtils.concat(
                            "By ", Utils.setSpannableBold(
                                "ExampleApp",
                                lifecycleActivity,
                                "#FFFFFF"
                            )
                        )

                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                        TextUtils.concat("By ", "ExampleApp")


                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).makeVisible()
                    requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                        .makeGone()
                    requireView().findViewById<Space>(R.id.space_visible_layout).makeGone()
                    requireView().findViewById<View>(R.id.img_list_posted_by_two)
                        .makeGone()
                    requireView().findViewById<Space>(R.id.space_invisible_layout).makeGone()
                }
            }
        }

    }

    /**
     * Receives updates posted after the user acts on an entry's detail screen. It is called on the
     * main thread because it touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        val type = item.type
        if (type != null) {
            // Review events patch the rating and BOOKMARKED marks the row. Every other type, and a
            // null type, is treated as un-bookmarking.
            when (type) {
                ReveiwBookmarActionType.REVIEWGIVEN,
                ReveiwBookmarActionType.REVIEWUPDATED,
                ReveiwBookmarActionType.REVIEWDELETED -> {
                    updateRating(item)
                }

                ReveiwBookmarActionType.BOOKMARKED -> {
                    addBookMark()
                }

                else -> {
                    removeBookMark()
                }
            }
        } else {
            removeBookMark()
        }
        // Always reloads afterwards. The response then replaces the rows that were just patched,
        // so the local patch only bridges the time until the reload arrives.
        pullToRefreshApi()
    }

    private fun updateRating(item: ReviewBookmarkCountManage) {
        // Looks up the tapped row by its id, so a reload between the tap and the event cannot
        // redirect the update. Nothing happens when that row is no longer in the list.
        val pos = tappedRowIndex()
        if (pos < 0) return
        // The cast holds because tappedRowIndex only matches ReviewDataItem entries.
        val model = mTrendingList!![pos] as ReviewDataItem
        calculateEveryoneRating(model, item)
        mAdapter?.notifyItemChanged(pos)
    }

    /**
     * Returns -1 for a null list, for no match, or while mTappedId is null, because rows with a
     * null id are skipped. With rows ids "x" and "y" and mTappedId "y", it returns 1.
     */
    private fun tappedRowIndex(): Int =
        mTrendingList?.indexOfFirst { it is ReviewDataItem && it.id != null && it.id == mTappedId } ?: -1

    private fun addBookMark() {
        // Runs before the row lookup, so it happens even when the tapped row is gone.
        updateUserLibraryData()
        val pos = tappedRowIndex()
        if (pos < 0) return
        val model = mTrendingList!![pos] as ReviewDataItem
        // Both flags are set together so the row reads bookmarked whichever of them the adapter
        // checks.
        model.bookMarkStatus = true
        model.myBookmarkStatus = 1
        mAdapter?.notifyItemChanged(pos)
    }

    private fun removeBookMark() {
        // Runs before the row lookup, like in addBookMark.
        updateUserLibraryData()
        val pos = tappedRowIndex()
        if (pos < 0) return
        val model = mTrendingList!![pos] as ReviewDataItem
        model.bookMarkStatus = false
        model.myBookmarkStatus = 0
        mAdapter?.notifyItemChanged(pos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate; without it, EventBus would keep this fragment alive
        // and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The host supplies the listener that is told about list bookmark results. It is kept until
     * replaced, and a null listener means no callback is made.
     */
    fun setListener(listener: BookMarkRateUpdateListener) {
        mListener = listener
    }

}

/*
 * Shows one curated list: a header with image, title, rating progress and credit line, a bookmark
 * button for the whole list, and a paged RecyclerView of its items. onCreate gets the ViewModel,
 * registers on EventBus and attaches the LiveData observers. onViewCreated then reads the
 * arguments, builds the adapter and click handlers, and requests page mPage. The info observer
 * rebuilds mTrendingList on page 1 or appends to it on later pages, then fills the header and
 * restyles the bookmark button. Tapping a row opens a detail screen and records mPos, and EventBus
 * events from that screen patch the row at mPos and reload page 1.
 */
package com.drarorex.ui.trendingListDetail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TrendingListAdapter
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.collection.TrendingHeaderData
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.trendingListDetail.Data
import com.drarorex.data.trendingListDetail.TaggedUsersItem
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.loadImageWithoutCenterCropShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.Serializable

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owners that want list-bookmark removals reported must call setListener(listener); otherwise
 * mListener stays null and the delete observer notifies nobody.
 */
class FragmentAdminList : BaseFragment() {

    /**
     * Called only from the delete-list-bookmark observer, always with false.
     */
    private var mListener: BookMarkRateUpdateListener? = null

    /**
     * Page to request next. It starts at 1, loadMore increments it and pullToRefreshApi resets it.
     * The info observer treats page 1 as a fresh list and any higher page as an append.
     */
    private var mPage = 1
    private var mDisableScroll = true
    private var mViewModel: TrendingListDetailModel? = null
    private var behavior: BottomSheetBehavior<*>? = null

    private var isBookmarkValue: Int? = null
    /**
     * Read from the "category" argument, where Bundle.getInt yields 0 if the key is absent. It is
     * sent with the list request, item bookmark adds, the share-link request and
     * SaveSectionApiRefresh.
     */
    private var mCategoryType: Int? = null
    /**
     * The "_id" argument, used as the list id in every page request and in the share-link request.
     */
    private var mPostId: String? = null
    private var mTitleName: String? = null
    private var mHeader: TrendingHeaderData? = null
    private var mPostShareLink: String? = null
    /**
     * Created in init and handed to the adapter in setAdapter, so it must exist before setAdapter
     * runs. On page 1 it may hold a TrendingHeaderData at index 0, followed by ReviewDataItem
     * rows.
     */
    private var mTrendingList: MutableList<Any?>? = null
    private var mListUrl: String? = null
    /**
     * The response's listCategory. It is sent as the type of the whole-list bookmark request,
     * which may differ from mCategoryType.
     */
    private var typeBmk: Int? = null
    /**
     * Copied from mPostId in init and used as the reference id of the whole-list bookmark.
     */
    private var refId: String? = null
    /**
     * Index in mTrendingList of the row last opened through onItemAction. The EventBus handlers
     * patch the row at this index when the detail screen reports back.
     */
    private var mPos = 0
    /**
     * Becomes true in setData when the response has at least one tagged user, and nothing here
     * sets it back to false. It gates profile navigation from txtUserName_two.
     */
    private var isDraroRexUser = false
    private var mTaggedUserId: String? = null
    private var mTaggedData: Data? = null
    /**
     * Reference id of the last row saved or unsaved. The delete-list-bookmark observer puts it
     * into SaveSectionApiRefresh, so it is null until a row's bookmark has been tapped.
     */
    private var mReferenceId: String? = null

    internal var mAdapter: TrendingListAdapter? = null
    internal var mSelectedItem: Any? = null
    internal var mSelectedPos = 0


    /**
     * The adapter calls this through initializeListenerLoadMore when scrolling nears the end. The
     * page is bumped before the loader row is added and the request sent, so the observer sees
     * mPage > 1 and removes that loader. When offline nothing changes, including mPage.
     */
    private val loadMore: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage++
            mAdapter?.addLoadMore()
            hitApi()
        }
    }
    /**
     * Opens the detail screen for a tapped row and records its index in mPos for the EventBus
     * handlers. The image passed on is the item's first image, or "" when the list is null or
     * empty. The flag b adds IS_BUZZED and IS_RATED to the arguments.
     */
    private val onItemAction: (ReviewDataItem, Int, Boolean) -> Unit =
        { item, i, b ->

            val mImageUrl: String = if (item.image != null) {
                if (item.image!!.isNotEmpty())
                    item.image!![0]
                else
                    ""
            } else {
                ""
            }

            mPos = i

            val mArgs = Bundle()

            if (b) {
                mArgs.putBoolean("IS_BUZZED", true)
                mArgs.putBoolean("IS_RATED", true)
            }

            mArgs.putString("referenceId", item.id)
            mArgs.putInt("category", item.type ?: 0)
            mArgs.putString("detail_image", mImageUrl)
            mArgs.putString("accesspoint", "adminlist")

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("data", mArgs)

            when (Utils.getCategory(item.type ?: 0)) {

                // Movie, series, book and podcast rows open fragment_type 101, and restaurant and
                // bar rows open 102.
                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                    intent.putExtra("fragment_type", 101)
                }
                Category.RESTAURANT, Category.BAR -> {
                    intent.putExtra("fragment_type", 102)
                }
                else -> {

                }

            }

            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    /**
     * Keeps the row in mSelectedItem and mSelectedPos because the dialog's callback runs later and
     * reads those fields, not the lambda's arguments. For data that is not a ReviewDataItem the
     * dialog gets an empty id, category 0 and an empty title and image.
     */
    private val onItemRated: (data: Any?, position: Int) -> Unit = { data, position ->


        this.mSelectedItem = data
        this.mSelectedPos = position

        var mId = ""
        var mRatedCategory = 0
        var mImageUrl = ""
        var mOrderType = ""
        var mTitle = ""

        if (mSelectedItem is ReviewDataItem) {
            mId = (data as ReviewDataItem).id ?: ""
            mRatedCategory = (data).type ?: 0
            mOrderType = ""
            mTitle = (data).title ?: ""
            mImageUrl = if (data.image != null) {
                if (data.image!!.isNotEmpty())
                    data.image!![0]
                else
                    ""
            } else {
                ""
            }
        }

        val transaction =
            if (lifecycleActivity != null && lifecycleActivity!!.supportFragmentManager != null) {
                lifecycleActivity!!.supportFragmentManager.beginTransaction()
            } else {
                null
            }

        val listener = ShowRatingDialog.newInstance(
            mId,
            mRatedCategory,
            mOrderType,
            mImageUrl,
            mTitle
        )

        transaction?.let { listener.show(it, ShowRatingDialog::class.java.name) }

        listener.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            override fun onRated(ratingCount: Int) {

                // The rating is written into the stored row object and only that adapter position
                // is redrawn, with no list reload.
                if (mSelectedItem is ReviewDataItem) {

                    (mSelectedItem as ReviewDataItem).userRating = ratingCount
                    mAdapter?.notifyItemChanged(mSelectedPos)
                }

                showKettiAnimation()
            }
        })
    }

    /**
     * Updates the row in the adapter before the server replies. An add sends the row's reference
     * id with mCategoryType as the type, and a removal sends only the reference id. When offline
     * the tap is ignored and the row keeps its state.
     */
    private val onItemSaveUnSaveClicked: (referenceId: String, isBookmarked: Boolean, position: Int) -> Unit =
        { referenceId, isBookmarked, position ->
            if (Utils.isNetworkAvailable(mContent)) {

                val request = BookmarkRequest()
                request.referenceid = referenceId
                mReferenceId = referenceId
                if (!isBookmarked) {
                    mAdapter?.changeBookMark(position, true)
                    request.type = mCategoryType
                    mViewModel?.addBookMark(request)
                } else {
                    mAdapter?.changeBookMark(position, false)
                    mViewModel?.removeBookMark(request)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment as lifecycle owner, before any view
        // exists. Their bodies call requireView, so they rely on responses arriving only after
        // onViewCreated.
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // life, including while its view is gone.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_saved_list_main_layout, container, false)
    }

    /**
     * Order matters: init creates mTrendingList and behavior, setAdapter passes the list to the
     * adapter, and setListener attaches to behavior. Only then is the first page requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setAdapter()
        setListener()

        hitApi()
    }

    /**
     * Shows the shimmer and hides the list until the first response arrives. It also reads the
     * category, id and title arguments and sizes the bottom sheet after the first layout pass.
     */
    private fun init() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = false
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)?.makeGone()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
        mTrendingList = arrayListOf()
        arguments?.let { it ->

            mCategoryType = it.getInt("category")

            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_title)?.text =
                mTitleName
            requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title)?.text =
                mTitleName
        }
        // Provisional share text built from the POST_NAME argument; setData replaces it with the
        // response's listName.
        mShareText = "Check out $mTitleName on Drarorex! "
        // BottomSheetBehavior.from throws if bottomLayout is not a direct CoordinatorLayout child
        // with a bottom-sheet behavior.
        behavior =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomLayout))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)

        preLoadDetailPostImage()

        // Runs once, after the first layout, because the progress bar's y is only known by then;
        // the listener removes itself at the end.
        requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    val display = DisplayMetrics()

                    // If there is no activity the metrics stay unfilled and height is 0, which
                    // gives a peek height below zero.
                    lifecycleActivity?.windowManager?.defaultDisplay?.getMetrics(display)
                    val height: Int = display.heightPixels
                    val width: Int = display.widthPixels

                    if (behavior != null) {

                        // y is relative to the progress bar's parent. For example, a 2000 px tall
                        // display with y = 1400 gives a peek height of 2000 - 1400 + 50 = 650 px.
                        val yCord = requireView().findViewById<ProgressBar>(R.id.progress).y

                        // Peek the bottom sheet from just above the progress bar
                        behavior?.peekHeight = (height - yCord.roundToInt() + 50)
                    }

                    // Asks for a new layout pass so that the changed peek height takes effect.
                    requireView().findViewById<LinearLayout>(R.id.bottomLayout).requestLayout()
                    requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })

    }

    /**
     * Shows the "detail_image" argument passed by the calling screen, so the header has an image
     * before the response arrives. setData later loads listPic into the same view.
     */
    private fun preLoadDetailPostImage() {
        if (arguments != null) {
            val detailImage = arguments?.getString("detail_image")

            if (lifecycleActivity != null) {
                loadImageWithoutCenterCropShimmer(
                    requireView().findViewById(R.id.img_top) as AppCompatImageView,
                    detailImage ?: "", requireView().findViewById(R.id.shimmerLayout)
                )
            }
        }
    }

    /**
     * With no activity, mAdapter stays null and every later mAdapter?. call does nothing,
     * including load-more wiring and row updates. The last adapter argument is passed as null.
     */
    private fun setAdapter() {
        lifecycleActivity?.let { itActivity ->

            mAdapter = TrendingListAdapter(
                itActivity,
                mTrendingList,
                onItemAction,
                onItemRated,
                onItemSaveUnSaveClicked,
                null
            )
            val layoutManager = object : LinearLayoutManager(itActivity) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list).layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)
                .setAdapter(mAdapter)

            // Load-more is driven by the adapter's scroll listener on this RecyclerView and layout
            // manager, which calls loadMore.
            mAdapter?.initializeListenerLoadMore(loadMore)
            mAdapter?.setScrollListener(requireView().findViewById(R.id.recycleView_trending_list), layoutManager)
        }
    }

    /**
     * Wires the bottom sheet, the bookmark button, the link, back, share and the credit-line taps.
     * It must run after init because behavior is assigned there.
     */
    private fun setListener() {
        // Only the expanded and collapsed states are handled. Expanding shows the small top title
        // over a transparent scrim, collapsing hides that title, and dragging or settling changes
        // nothing.
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                        ?.setContentScrimResource(R.color.transparent)
                    mDisableScroll = false
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title)
                        ?.makeVisible()
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mDisableScroll = false
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title)
                        ?.makeGone()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // isBookmarkValue comes from the list response, is set to 1 by an add tap and is reset to 0
        // by the delete observer.
        // While it is null, before the first response, taps do nothing. The button is restyled
        // before the server replies.
        requireView().findViewById<View>(R.id.layout_saveBookmark_two)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.isNetworkAvailable(mContent)) {
                        val data = BookmarkRequest()
                        // The request carries typeBmk and refId, which are the list's own category
                        // and id, not a row's.
                        data.type = typeBmk
                        data.referenceid = refId
                        if (isBookmarkValue == 0) {
                            mViewModel?.addListBookMark(data)
                            isBookmarkValue = 1
                            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                                .setImageResource(R.drawable.ic_bookmark)

                            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                                .setBackground(
                                    lifecycleActivity?.getDrawable(R.drawable.selected_book_mark)
                                )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                                getString(R.string.saved)

                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                                .setTextColor(
                                    resources.getColor(R.color.white)
                                )
                        } else if (isBookmarkValue == 1) {

                            // Unlike the add branch, isBookmarkValue stays 1 here until the delete
                            // observer sets it to 0.
                            mViewModel?.deleteListBookMark(data)
                            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                                .setImageResource(R.drawable.ic_not_bookmark_new)

                            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                                .setBackground(
                                    lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
                                )
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                                getString(R.string.save)
                            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                                .setTextColor(
                                    resources.getColor(R.color.night_blue)
                                )
                        }
                    }

                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mListUrl != null) {
                        if (mListUrl != null) {
                            if (!mListUrl.orEmpty().startsWith("http://") && !mListUrl.orEmpty()
                                    .startsWith("https://")
                            )
                                mListUrl = "http://$mListUrl"

                        }
                    }
                    lifecycleActivity?.let { it1 -> it1.browse(mListUrl ?: "", false) }
                }
            })

        // Pull-to-refresh is also disabled in init, so this listener runs only if the layout is
        // enabled somewhere else.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    pullToRefreshApi()
                }
            })


        requireView().findViewById<AppCompatImageView>(R.id.img_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    lifecycleActivity?.onBackPressed()
                }
            })


        // Asks for a shareable link, and the share sheet opens only when mResponseShareableLink
        // reports status 1. Both the singleClick and network checks must pass.
        requireView().findViewById<AppCompatImageView>(R.id.img_share)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_share)?.performClickAnimation(true)
                    if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                        mViewModel?.getShareableLink(mPostId ?: "", mCategoryType ?: 0)

                    }
                }
            })


        // Avatar taps are forwarded to the matching name view, so each pair shares one handler.
        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).performClick()
                }
            })
        requireView().findViewById<View>(R.id.img_list_posted_by_two)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two)
                        .performClick()
                }
            })

        // Opens the profile screen (fragment_type 103) without checking isDraroRexUser. With no
        // tagged user the intent carries a null id and a profile with empty fields.
        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("_id", mTaggedUserId)
                    intent.putExtra("commented_user_profile", true)
                    intent.putExtra(
                        "data",
                        getTaggedUserProfileInfo(mTaggedData) as Serializable
                    )
                    intent.putExtra("fragment_type", 103)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This copy of the credit line opens the profile only after setData has found
                    // a tagged user.
                    if (isDraroRexUser) {
                        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                        intent.putExtra("_id", mTaggedUserId)
                        intent.putExtra("commented_user_profile", true)
                        intent.putExtra(
                            "data",
                            getTaggedUserProfileInfo(mTaggedData) as Serializable
                        )
                        intent.putExtra("fragment_type", 103)
                        NavigationManager.showDetails(lifecycleActivity, intent)

                    }
                }
            })

    }

    /**
     * Copies the first tagged user's names, picture and id into a new DataUserProfile. A null or
     * empty list, or a null first entry, yields a profile whose fields are all null. The parameter
     * shadows the field of the same name.
     */
    private fun getTaggedUserProfileInfo(mTaggedData: Data?): DataUserProfile {
        val taggedUsers: List<TaggedUsersItem?>? = mTaggedData?.taggedUsers
        val mProfile = DataUserProfile()

        if (taggedUsers != null && taggedUsers.isNotEmpty()) {
            val firstUser = taggedUsers.first()
            mProfile.firstName = firstUser?.firstName
            mProfile.lastName = firstUser?.lastName
            mProfile.profilePic = firstUser?.profilePic
            mProfile.id = firstUser?.id
        }

        return mProfile
    }

    /**
     * Resetting to page 1 makes the info observer clear mTrendingList and rebuild it, header
     * included.
     */
    private fun pullToRefreshApi() {
        mPage = 1
        hitApi()
    }

    /**
     * Sends one page request for the current mPage. When offline nothing is sent and, on first
     * load, the shimmer keeps running.
     */
    private fun hitApi() {

        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingListDetailRequest()
            request.category = mCategoryType
            request.listId = mPostId
            request.page = mPage
            request.distanceCalculator = 0
            mViewModel?.trendingListDetail(request, false, true)
        }
    }

    private fun attachObserver() {

        // Runs after a successful whole-list bookmark removal: it allows the next tap to add
        // again, asks other screens to refresh their saved section, and reports false to
        // mListener.
        mViewModel?.mResponseDeleteListBookMark?.observe(
            this,
            Observer {
                it?.let {
                    isBookmarkValue = 0
                    EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryType,false,mReferenceId))
                    mListener?.bookmarkRateUpdated(false)
                }
            })

        // Handles every page response, including the first. It swaps the shimmer for the list,
        // merges the rows, sets load-more, fills the header and styles the bookmark button.
        mViewModel?.mInfoResponse?.observe(this, androidx.lifecycle.Observer {
            it?.let {

                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                    ?.stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                    ?.makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)
                    ?.makeVisible()
                var mList: List<ReviewDataItem>? = null

                // Only page 1 clears the list. The header row is inserted at index 0 when
                // listDescription is non-empty, and then every item sits one index higher than its
                // place in listData.
                if (mPage == 1) {
                    mTrendingList?.clear()
                    if (it.data?.listDescription != null && it.data.listDescription!!.isNotEmpty()) {
                        mHeader =
                            TrendingHeaderData(
                                it.data.listDescription,
                                false
                            )
                        mTrendingList?.add(0, mHeader!!)
                    }
                }

                // Removes the loader row that loadMore added, before the new rows are appended
                // after it.
                if (mPage > 1) {
                    mAdapter?.removeLoader()
                }
                mList = it.data?.listData

                if (mList != null) {
                    mTrendingList?.addAll(mList)
                }

                mAdapter?.notifyDataSetChanged()

                if (it.data?.listData != null) {
                    // The flag is true when the page holds fewer rows than
                    // Constants.LOAD_MORE_LIMIT, so a short page tells the adapter that this is
                    // the end. A null listData skips the call and leaves the previous setting.
                    mAdapter?.updateLoadMore(it.data.listData!!.size < Constants.LOAD_MORE_LIMIT)
                }

                // Runs for every page, so the header is rewritten with each load-more response as
                // well.
                setData(it.data)
                Log.e("listdata", it.data.toString())
                mTaggedData = it.data
                typeBmk = it.data?.listCategory
                // A null value or one other than 0 and 1 leaves the button's earlier styling, and
                // taps do nothing, yet the button is still shown below.
                isBookmarkValue = it.data?.isBookmarked
                if (isBookmarkValue == 0) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        .setImageResource(R.drawable.ic_not_bookmark_new)
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                        .setBackground(
                            lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
                        )
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                        getString(R.string.save)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                        .setTextColor(
                            resources.getColor(R.color.night_blue)
                        )
                } else if (isBookmarkValue == 1) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        .setImageResource(R.drawable.ic_bookmark)
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                        .setBackground(
                            lifecycleActivity?.getDrawable(R.drawable.selected_book_mark)
                        )
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).text =
                        getString(R.string.saved)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                        .setTextColor(
                            resources.getColor(R.color.white)
                        )
                }
                // The bookmark button stays hidden until the first response has set
                // isBookmarkValue.
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                    .setVisibility(View.VISIBLE)
            }


        })

        mViewModel?.mResponseShareableLink?.observe(
            this,
            Observer {

                it?.let {
                    // Any other status ends here without a message; apiError and onFailure are
                    // observed separately.
                    if (it.status == 1) {
                        mPostShareLink = it.link
                        lifecycleActivity?.apply {
                            // The text is "Check out <listName> on Drarorex!" followed by the
                            // link.
                            val msg = "$mShareText $mPostShareLink"
                            NavigationManager.shareAdminList(
                                this,
                                getString(R.string.view_post),
                                msg,
                                Utils.getEventCategoryName(mCategoryType ?: 0)
                            )
                        }
                    }
                }
            })


        mViewModel?.apiError?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // Every API error string is shown as a snackbar; no state is reset.
                showSnackBar(it, lifecycleActivity)
            }


        })
        mViewModel?.isLoading?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // The ViewModel's loading flag is forwarded to the base class's showLoading.
                showLoading(it)
            }
        })
        mViewModel?.onFailure?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // ApiFailureTypes turns the throwable into a user-facing message, which is shown
                // as a snackbar.
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        it,
                        lifecycleActivity
                    ), lifecycleActivity
                )
                Log.e("Check", "${it.message}\n${it.stackTrace}\n${it.localizedMessage}")
            }
        })
        // Shows or hides the swipe-refresh spinner to match the ViewModel's pull-to-refresh flag.
        mViewModel?.isPullToRefreshLoading?.observe(this,
            androidx.lifecycle.Observer {
                it?.let {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        .setRefreshing(it)
                }

            })

    }

    /**
     * Fills both copies of the header (expanded and collapsed) from one response. Null data still
     * writes titles and rating text, but leaves the credit line and the URL views unchanged.
     */
    private fun setData(data: com.drarorex.data.trendingListDetail.Data?) {

        // A null data or listName prints as "null" inside this Kotlin string template.
        mShareText = "Check out ${data?.listName} on Drarorex! "

        if (lifecycleActivity != null) {


            loadImageWithoutCenterCropShimmer(
                requireView().findViewById(R.id.img_top) as AppCompatImageView,
                data?.listPic ?: ""
                , requireView().findViewById(R.id.shimmerLayout)
            )

        }
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title).text = data?.listName
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two).text = data?.listName

        // Built from raw values, so 3 rated out of 12 reads "3/12 rated" and missing values print
        // "null".
        val mRatingText = "${data?.ratingCount}/${data?.count} rated"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating).text = mRatingText
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating_two).text = mRatingText

        val count: Double? =
            if (data != null) {
                data.ratingCount?.toDouble()
            } else {
                null
            }

        val total: Double? = data?.count?.toDouble()
        // Either value null gives 0.0. Otherwise 3 of 12 gives 25.0 and progress 25. A total of 0
        // divides as a Double: 0/0 is NaN, whose toInt() is 0, and a positive count gives
        // Infinity, whose toInt() is Int.MAX_VALUE, which ProgressBar clamps to its maximum.
        val percent = if (count != null && total != null) (count / total) * 100 else 0.0

        requireView().findViewById<ProgressBar>(R.id.progress).progress = percent.toInt()
        requireView().findViewById<ProgressBar>(R.id.progress_two).progress = percent.toInt()

        // The credit line prefers the first tagged user, then the author, then "Drarorex". Only
        // a tagged user shows the avatars and spacers.
        data?.let { info ->

            if (info.taggedUsers != null) {


                if (info.taggedUsers!!.isNotEmpty()) {
                    isDraroRexUser = true
                    // The avatar is loaded only when the first tagged user has a profile picture.
                    // The trimmed first and last names are passed along with it.
                    info.taggedUsers?.firstOrNull()?.profilePic?.let { profilePic ->
                        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)?.let { postedByView ->
                            loadImgProfile(postedByView as ImageView,
                                50,
                                50,
                                requireContext().resources.getDimensionPixelSize(R.dimen._8sdp),
                                info.taggedUsers?.firstOrNull()
                                    ?.let { it1 -> if (it1.firstName != null) it1.firstName!!.trim() else null },
                                info.taggedUsers?.firstOrNull()
                                    ?.let { it1 -> if (it1.lastName != null) it1.lastName!!.trim() else null },
                                profilePic,
                                requireView().findViewById<CircleImageView>(R.id.img_list_posted_by).context
                            )
                        }
                    }

                    // Null name parts print as "null", so a user with no last name shows their
                    // first name followed by " null".
                    val postedBy = "${info.taggedUsers?.firstOrNull()?.firstName} " +
                            "${info.taggedUsers?.firstOrNull()?.lastName}"
                    mTaggedUserId = info.taggedUsers?.firstOrNull()?.id
                    // A missing flag counts as 0, so the influencer badge shows only for positive
                    // values.
                    val influncerCount: Int = info.taggedUsers?.firstOrNull()?.isInfluncer ?: 0
                    if (influncerCount > 0) {
                        requireView().findViewById<AppCompatImageView>(R.id.img_influencer)
                            .makeVisible()
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_influencer)
                            .makeGone()
                    }

                    // The large credit line gets the name as bold white spannable text, while the
                    // compact copy gets plain text.
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                        TextUtils.concat("By ", Utils.setSpannableBold(postedBy, lifecycleActivity, "#FFFFFF")
                        )

                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                        TextUtils.concat("By ", postedBy)

                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName)
                        .makeVisible()
                    requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                        .makeVisible()
                    requireView().findViewById<Space>(R.id.space_visible_layout)
                        .makeVisible()
                    requireView().findViewById<View>(R.id.img_list_posted_by_two)
                        .makeVisible()
                    requireView().findViewById<Space>(R.id.space_invisible_layout)
                        .makeVisible()
                } else {
                    // With no tagged user, a non-empty author fills the credit line; avatars and
                    // spacers are hidden.
                    if (info.author != null && info.author!!.isNotEmpty()) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                            TextUtils.concat("By ", Utils.setSpannableBold(
                                    info.author,
                                    lifecycleActivity,
                                    "#FFFFFF"
                                )
                            )

                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                            TextUtils.concat("By ", info.author)

                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName)
                            .makeVisible()
                        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                            .makeGone()
                        requireView().findViewById<Space>(R.id.space_visible_layout)
                            .makeGone()
                        requireView().findViewById<View>(R.id.img_list_posted_by_two)
                            .makeGone()
                        requireView().findViewById<Space>(R.id.space_invisible_layout)
                            .makeGone()
                    } else {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                            TextUtils.concat("By ", Utils.setSpannableBold(
                                    "Drarorex",
                                    lifecycleActivity,
                                    "#FFFFFF"
                                )
                            )
                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                            TextUtils.concat("By ", "Drarorex")
                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName)
                            .makeVisible()
                        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)
                            .makeGone()
                        requireView().findViewById<Space>(R.id.space_visible_layout)
                            .makeGone()
                        requireView().findViewById<View>(R.id.img_list_posted_by_two)
                            .makeGone()
                        requireView().findViewById<Space>(R.id.space_invisible_layout)
                            .makeGone()
                    }
                }
            }
            // An empty or null articleUrl hides both link views, but mListUrl keeps any earlier
            // value, so the link handler would still open it.
            if (data.articleUrl != null && data.articleUrl!!.isNotEmpty()) {
                mListUrl = data.articleUrl
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).text =
                    mListUrl

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).text =
                    mListUrl
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two)
                    .makeVisible()
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).makeGone()

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).makeGone()
            }
        }

    }


    /**
     * Receives outcomes from the detail screen opened by onItemAction on the main thread, and
     * always applies them to the row at mPos. Types other than the three review types and
     * BOOKMARKED all fall into the removal branch. Every event then reloads page 1, which replaces
     * the patched list anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN,
            ReveiwBookmarActionType.REVIEWUPDATED,
            ReveiwBookmarActionType.REVIEWDELETED -> {
                updateRating(item)
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            else -> removeBookMark()
        }
        pullToRefreshApi()
    }

    /**
     * The row at mPos is patched only if it exists and is a ReviewDataItem. A header or an
     * out-of-range index is skipped, but that position is still redrawn.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.let { calculateEveryoneRating(it, item) }
        mAdapter?.notifyItemChanged(mPos)
    }

    /**
     * Sets both bookmark fields on the row at mPos, after updateUserLibraryData, and redraws that
     * row.
     */
    private fun addBookMark() {
        updateUserLibraryData()

        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.bookMarkStatus = true
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.myBookmarkStatus = 1
        mAdapter?.notifyItemChanged(mPos)
    }

    /**
     * Clears both bookmark fields on the row at mPos, after updateUserLibraryData, and redraws
     * that row.
     */
    private fun removeBookMark() {
        updateUserLibraryData()
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.bookMarkStatus = false
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.myBookmarkStatus = 0
        mAdapter?.notifyItemChanged(mPos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; after this no EventBus events reach the fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Public overload used by owners to receive list-bookmark removal notices; it is unrelated to
     * the private setListener that wires the views.
     */
    fun setListener(listener: BookMarkRateUpdateListener) {
        this.mListener = listener
    }
}

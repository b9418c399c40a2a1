/*
 * Runs the inspiration feed screen. It builds a discover request from the stored location and
 * cities, asks InspirationModel for pages of feed items, and shows them in a RecyclerView through
 * NewInspirationAdapterOne, with pull-to-refresh and paging on scroll. LiveData observers attached
 * in onCreate receive each result: they append pages to mFeedList, hold newer items in
 * mNewActivitiesList until the user merges them, and drive the notification badge. EventBus
 * subscribers, registered in onCreate and unregistered in onDestroy, bring in location changes,
 * count updates, rating results and like results. The click lambdas handed to the adapter open
 * detail, profile, comment and likes screens and start analytics tasks.
 */
package com.drarorex.ui.feed.inspiration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewInspirationAdapterOne
import com.drarorex.application.Application
import com.drarorex.data.NotificationCount
import com.drarorex.data.SharedViewModel
import com.drarorex.data.UpdateBottomNaviCount
import com.drarorex.data.UpdateCount
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.discover.DiscoverDataRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.foreventbus.FindMoreFriends
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.replycomment.CommentedUserData
import com.drarorex.data.room.ActivityDao
import com.drarorex.data.room.AppDatabase
import com.drarorex.data.search.DataUserProfile
import com.drarorex.dialog.ChooseCategoryDaialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.feed.inspiration.getCityFromLatLng as cityFromLatLng
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.trendingListDetail.NewAdminListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ReadMoreOption
import com.drarorex.utils.Utils
import com.drarorex.utils.deleteValue
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.google.gson.Gson
import com.google.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener
import unnamed.Preferences.Companion.prefs

/**
 * Holds the paging, list and analytics state for one feed screen. The notification badge views
 * reach it only through newInstance.
 */
class InspirationFragment : BaseFragment() {
    /**
     * Built in onCreate and passed to the adapter in setAdapter. onCreate always runs before
     * onViewCreated, so the adapter receives the built option.
     */
    private var readMoreOption: ReadMoreOption? = null
    /**
     * Sent as pageNo. When it is 1, the next daily response replaces the list instead of appending
     * to it. onLocationUpdate and pullToRefresh reset it to 1.
     */
    var mPage = 1
    private var mItemPosition: Int = -1

    /**
     * Scroll metrics, recomputed on every downward scroll to decide when to load the next page.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0
    /**
     * While true, the scroll listener requests no further page. It starts true, so nothing loads
     * before the first response arrives. The listener sets it before calling onLoadMore so one
     * scroll triggers only one request, and the daily observer then sets it to whether the page
     * came back empty.
     */
    private var mIsNoMoreLoading = true
    /**
     * The first UpdateCount event resets the server count instead of fetching counts, then this
     * flag turns false.
     */
    private var mFirstTime: Boolean = true
    private var mCallOnceExploreIfNoFeed: Boolean = true
    /**
     * A single request object reused by both the daily call and the new-activities call. init
     * creates it, and getRequestModel refills it before every call. Until onViewCreated it is
     * null, so every earlier call skips the request through ?.
     */
    var mRequest: DiscoverDataRequest? = null

    /**
     * Newer items held back from the adapter until addTempDataToList merges them. A non-empty list
     * shows the new-post button.
     */
    private var mNewActivitiesList: MutableList<DataItem?>? = null
    /**
     * All loaded pages in order. This list is handed to the adapter constructor, and the like and
     * span handlers index it by adapter position.
     */
    private var mFeedList: MutableList<DataItem?>? = null
    private var homeCity: String? = null

    private var currentCity: String? = null

    /**
     * The latest new-post count reported by the server. It is set to 0 when the reset call
     * succeeds.
     */
    var mNewFeedCount: Int = 0
    /**
     * The row of the last comment tap. updateRating and updateLikeDislike apply their events to
     * this row.
     */
    private var mCommentFeedPosition = 0
    private var mLikeCurrentPos: Int = 0
    private var mEventTrackTileType: String? = null
    /**
     * Scratch list used by the span handlers to find a tagged user by text.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mNotificationTextCount: SfuiRegularTextView? = null
    private var mNotificationImageView: AppCompatImageView? = null
    /**
     * Set from the arguments in init. A value of 0 leaves the request's category untouched.
     */
    private var mCategory: Int? = 0
    private var mLayoutManager: LinearLayoutManager? = null
    var mViewModel: InspirationModel? = null
    var mFeedsAdapter: NewInspirationAdapterOne? = null
    var mFirstTimeApiHit = false
    private var isFragmentLoaded = false
    /**
     * Becomes true the first time hitApi runs with no notification flag or pending count set.
     */
    var mIsApiCalled = false

    /**
     * Analytics state: the tile's category name, the screen start time, the size of the last
     * loaded page, the tapped position, the tapped item's rating and the adapter's beforeAfter
     * value.
     */
    private var mTileType: String? = null
    private var mStartTime: Long? = null
    private var mTilesLoaded: Int? = null
    private var mTileNumberClicked: Int? = null
    private var mTileScore: Double? = null
    private var mBeforeAfterItem: Int = 0

    /**
     * The order matters here. The bus registration and the ViewModel must exist before
     * attachObserver, because every observer call goes through mViewModel?. and would silently
     * attach nothing if the ViewModel were still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the city lookup for the saved or profile coordinates, then reads the cached city
        // names.
        getCityAndLatLng()
        getHomeAndCurrentCity()
        // Paired with the unregister call in onDestroy. Events can arrive before the view exists.
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this)[InspirationModel::class.java]
        attachObserver()

        val lat = currentCity
        context?.let {
            readMoreOption = ReadMoreOption.Builder(it)
                .textLength(115, 2)
                .moreLabel("Read more  ")
                .lessLabel("")
                .moreLabelColor(ContextCompat.getColor(context!!, R.color.purple))
                .lessLabelColor(ContextCompat.getColor(context!!, R.color.purple))
                .labelUnderLine(false)
                .expandAnimation(false)
                .build()
        }
        // Hooks into the activity-wide refresh signal after this fragment's own observers are in
        // place.
        observeSharedModel()
    }

    /**
     * The SharedViewModel is scoped to the activity, so other screens in the same activity can
     * push refreshList. The observer stops with this fragment's lifecycle.
     */
    private fun observeSharedModel() {
        lifecycleActivity?.let {
            (ViewModelProvider(it)[SharedViewModel::class.java]).refreshList.observe(this, InspirationSharedModelObserver(this))
        }
    }

    /**
     * A missing key yields "", and missing prefs leave the field null. getRequestModel calls this
     * again before every request, so city changes saved elsewhere are picked up.
     */
    private fun getHomeAndCurrentCity() {
        homeCity = prefs?.getString("city_preferred", "")
        currentCity = prefs?.getString("city_current", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_insp, container, false)
    }

    /**
     * init must run before setAdapter, because setAdapter passes mFeedList and readMoreOption to
     * the adapter and mFeedList is only created in init.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStartTime = Utils.getStartTime()
        init()
        setListeners()
        setAdapter()
        // Set last, so isLoaded reports true only once the views, listeners and adapter all exist.
        isFragmentLoaded = true
    }

    /**
     * When prefs hold a positive new-feed count, pending new activities are fetched first. A full
     * reload with the loader follows every time. The elvis operator binds tighter than >, so
     * missing prefs count as 0.
     */
    fun hitApiFromPager() {
        uiScope.launch {
            if (prefs?.getInt(Constants.PrefsKey.KEY_NEW_FEED_COUNT, 0) ?: 0 > 0) {
                hitNewActivitiesApi(false, true)
            }

            hitApi(true)
        }
    }

    internal fun isLoaded() = isFragmentLoaded

    /**
     * Runs on Dispatchers.IO. Every view change is launched on uiScope instead of being made
     * directly.
     */
    suspend fun hitApi(showLoader: Boolean = false, showPullToRefresh: Boolean = false): Any =
        withContext(Dispatchers.IO) {
            if (Utils.isNetworkAvailable(mContent)) {
                // Refreshes mRequest with the current page, cities and location before it is sent.
                getRequestModel()
                mRequest?.apply {
                    mViewModel?.discover(this, showLoader, showPullToRefresh)

                    // The in-app notification count is fetched if a notification was opened or a
                    // new category or feed count is above 0. For example, a feed count of 3 alone
                    // is enough.
                    if (prefs?.getBoolean(Constants.PrefsKey.KEY_IS_NOTIFICATION_OPENED, false) == true || prefs?.getInt(
                            Constants.PrefsKey.KEY_NEW_CATEGORY_NOTI_COUNT, 0
                        ) ?: 0 > 0 || prefs?.getInt(
                            Constants.PrefsKey.KEY_NEW_FEED_COUNT, 0
                        ) ?: 0 > 0
                    ) {
                        mViewModel?.getInAppNotificationCount()
                        // Clears the opened flag so the next run does not fetch again for the same
                        // open.
                        prefs?.deleteValue(Constants.PrefsKey.KEY_IS_NOTIFICATION_OPENED)
                    } else if (!mIsApiCalled) {
                        mIsApiCalled = true
                    }


                    // This flag works once: it shows the badge and is cleared right away, so the
                    // next call hides the badge unless something sets the flag again.
                    if (Utils.isAnyUnreadNotification) {
                        uiScope.launch { mNotificationTextCount?.makeVisible() }

                        Utils.isAnyUnreadNotification = false
                    } else {
                        uiScope.launch { mNotificationTextCount?.makeGone() }
                    }
                }
                // Runs after every online fetch, but the token check only goes ahead while
                // token_updated is false.
                updateDeviceToken()
            } else {
                // When offline, the handler shows a message and hides the shimmer placeholder so
                // it does not keep animating over an empty list.
                uiScope.launch {
                    showSnackBar(getString(R.string.no_internet), context)
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
                }
            }
        }

    /**
     * Replaces the adapter contents with the rows stored in the Room table. An empty or null table
     * leaves the adapter as it is.
     */
    private fun showCachedData() {
        val mDb: AppDatabase? = Application.AppContext.getInstance().mDb
        mDb?.let {
            val mDao: ActivityDao? = it.userDao()
            mDao?.let { dao ->
                val list = dao.getAll()
                if (!list.isNullOrEmpty()) {
                    mFeedsAdapter?.clearList()
                    mFeedsAdapter?.addDataToListBefore(list as ArrayList<DataItem?>)
                }
            }
        }
    }

    /**
     * Fills the shared request in place. For example, with location off and stored longlat [77.2,
     * 28.6], it sends lat "28.6" and long "77.2", because longlat holds longitude first.
     */
    internal fun getRequestModel() {
        getHomeAndCurrentCity()
        mRequest?.pageNo = mPage
        mRequest?.homeCity = homeCity
        mRequest?.currentCity = currentCity
        // The trending and suggestion ID lists are reset to empty on every call.
        mRequest?.trendingIDs = ArrayList()
        mRequest?.userSuggestionIDs = ArrayList()
        // A category of 0 writes nothing. A null category, which comes from missing arguments, is
        // not 0 and is written as null.
        if (mCategory != 0) {
            mRequest?.category = mCategory
        }
        if (Utils.mIsLocationEnable) {
            mRequest?.lat = mLat.toString()
            mRequest?.long = mLong.toString()
        } else {
            // The coordinates are zeroed and both cities blanked when there is no user, longlat is
            // empty, or either coordinate is exactly 0.0.
            if (NavigationManager.userInfo == null || NavigationManager.userInfo?.data?.longlat.isNullOrEmpty() || (NavigationManager.userInfo?.data?.longlat?.get(1) == 0.0 || NavigationManager.userInfo?.data?.longlat?.get(0) == 0.0)) {
                mRequest?.lat = 0.0.toString()
                mRequest?.long = 0.0.toString()
                mRequest?.homeCity = ""
                mRequest?.currentCity = ""
            } else {
                mRequest?.lat = NavigationManager.userInfo?.data?.longlat?.get(1).toString()
                mRequest?.long = NavigationManager.userInfo?.data?.longlat?.get(0).toString()
            }
        }
    }

    private fun init() {
        // getInt returns 0 for a missing key. When there are no arguments at all, the result is
        // null.
        mCategory =
            arguments?.getInt("category")
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
        // The lists are created fresh here so setAdapter receives a non-null mFeedList.
        mNewActivitiesList = mutableListOf()
        mFeedList = mutableListOf()
        mTaggedIdsList = mutableListOf()
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        // A new request is created on every view creation, which drops any fields set by an
        // earlier view.
        mRequest = DiscoverDataRequest()

    }

    /**
     * When prefs are null, the comparison null == false is false, so no token check is made.
     */
    private fun updateDeviceToken() {
        if (prefs?.getBoolean("token_updated", false) == false &&
            Utils.isNetworkAvailable(mContent)
        ) {
            checkFcmDeviceToken()
        }
    }

    /**
     * Launched on IO inside lifecycleScope, so the check is cancelled when the fragment is
     * destroyed.
     */
    private fun checkFcmDeviceToken() {
        lifecycleScope.launch(Dispatchers.IO) {
            com.drarorex.ui.feed.inspiration.checkFcmDeviceToken()
        }
    }

    /**
     * Delivered on the main thread. A null event or null count becomes 0, which hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNotiCount(notificationCount: NotificationCount?) {
        manageNotificationBatch(notificationCount?.notificationCount ?: 0)
    }

    /**
     * Stores the new coordinates and resets the page to 1 so the next daily response replaces the
     * list. No request is sent here. The values are saved as Float and read back by
     * getCityAndLatLng.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(latlng: LatLng) {
        mLat = latlng.lat
        mLong = latlng.lng
        mPage = 1
        prefs?.saveValue("lat", mLat.toFloat())
        prefs?.saveValue("long", mLong.toFloat())
    }

    /**
     * Sends two requests only when online. The results come back through
     * responseInAppNotificationCount and responseNewActivityCount.
     */
    suspend fun getNotificationCount() = withContext(Dispatchers.IO) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getInAppNotificationCount()
            mViewModel?.getNewActivityCount()
        }
    }

    /**
     * Every observer is bound to the fragment's lifecycle, not the view's, and registered once in
     * onCreate. The handlers reach views through requireView, so they expect a view to be present
     * when results arrive.
     */
    private fun attachObserver() {
        mViewModel?.responseDiscoverDaily?.observe(
            this,
            Observer {
                it?.let {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
                    // A page-1 response replaces everything. Pending new activities are discarded
                    // and the new-post button is hidden.
                    if (mPage == 1) {
                        mFeedsAdapter?.clearList()
                        mFeedList?.clear()
                        mNewActivitiesList?.clear()
                        showHideNewPostLayout(0)
                    }
                    // The load-more footer is removed before the new page is appended.
                    mFeedsAdapter?.removeLoadMore()

                    it.data?.let { list ->
                        mTilesLoaded = list.size
                        mFeedList?.addAll(list)

                    }
                    // A null or empty page stops paging, and a non-empty page re-enables the
                    // scroll trigger. For example, if page 4 returns 0 items, further scrolling
                    // requests nothing.
                    mIsNoMoreLoading = it.data.isNullOrEmpty()
                    mNewFeedCount = it.postCount ?: 0
                    // A positive postCount from the server fetches the newer activities so the
                    // new-post button can appear.
                    if (it.postCount ?: 0 > 0) {
                        hitNewActivitiesApi(false, true)
                    }
                    // Runs after the list has changed so the empty-state layout reflects the new
                    // contents.
                    showEmptyMsg()
                }

            })

        mViewModel?.responseDiscoverNewActivities?.observe(
            this,
            Observer {
                // Newer items go into the pending list, not the adapter. The button is shown only
                // while at least one item is pending.
                it?.let { response ->
                    response.data?.let {
                        mNewActivitiesList?.addAll(it)
                        if ((mNewActivitiesList?.size ?: 0) > 0) {
                            showHideNewPostLayout(mNewActivitiesList?.size)
                        }
                    }
                }
            })



        mViewModel?.responseUpdateToken?.observe(this, TokenUpdateObserver)
        // Only a response with status 1 clears the count and hides the button.
        mViewModel?.responseResetCount?.observe(this, Observer {
            if (it?.status == 1) {
                mNewFeedCount = 0
                showHideNewPostLayout(0)
            }
        })

        mViewModel?.responseLiked?.observe(
            this,
            Observer {
                it?.let { response ->

                }
            })

        mViewModel?.responseUnliked?.observe(
            this,
            Observer {
                it?.let { response ->

                }
            })

        mViewModel?.responseInAppNotificationCount?.observe(
            this,
            Observer {
                it?.let {
                    // A ratePromptFlag of 1 opens the rate prompt dialog.
                    if (it.ratePromptFlag == 1) {
                        openRatePrompt(true)
                    }
                    manageNotificationBatch(it.notificationCount ?: 0)
                    // This fragment also subscribes to UpdateBottomNaviCount, so the post comes
                    // back to onUpdateBottomCount, which saves noti_count and sets the badge
                    // again.
                    EventBus.getDefault().post(
                        UpdateBottomNaviCount(
                            it.pendingRequestCount,
                            it.fbSuggestionCount,
                            it.notificationCount
                        )
                    )
                }
            })

        mViewModel?.responseNewActivityCount?.observe(
            this,
            Observer {
                it?.let {
                    // A null discoverDailyCount leaves mNewFeedCount unchanged. A positive value
                    // fetches the newer activities.
                    it.discoverDailyCount?.let {
                        mNewFeedCount = it
                        if (it > 0) {
                            hitNewActivitiesApi(false, true)
                        }
                    }
                }
            })

        mViewModel?.responseNotificationCount?.observe(
            this,
            Observer {
                // Any non-null response clears the badge, saves 0 and posts a zero notification
                // count with null counts for the other fields.
                if (it != null) {
                    mNotificationTextCount?.makeGone()
                    manageNotificationBatch(0)
                    prefs?.saveValue("noti_count", 0)
                    EventBus.getDefault().post(
                        UpdateBottomNaviCount(
                            null,
                            null,
                            0
                        )
                    )
                }
            })

        mViewModel?.apiError?.observe(
            this,
            Observer {

            })

        mViewModel?.isLoading?.observe(
            this,
            Observer {
                it?.let {
                    showLoading(it)
                }
            })

        mViewModel?.isPullToRefreshLoading?.observe(
            this,
            Observer {
                it?.let {
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        it
                }
            })

        // A message is shown only to logged-in users. The loader is hidden on every emission,
        // including a null one.
        mViewModel?.onFailure?.observe(
            this,
            Observer {
                it?.let {
                    if (isUserLoggedIn()) {
                        val message = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                        showSnackBar(message, lifecycleActivity)
                    }

                }
                showLoading(false)
            })
        // Part of a chain: hitUpdateProfileApi sends the update, its response triggers
        // hitApiGetProfile, and the profile response updates the local user through
        // updateLocalUserInfo.
        mViewModel?.responseUpdateProfile?.observe(this, Observer {
            it?.let {
                hitApiGetProfile()
            }
        })

        mViewModel?.responseGetProfile?.observe(
            this,
            Observer {
                it?.let {
                    // Only a response with status 1 overwrites the local user info.
                    if (it.status == 1) {
                        updateLocalUserInfo(it)
                    }
                }
            })
    }

    /**
     * Deletes every cached row first and then inserts the non-null items. An empty list therefore
     * leaves the table empty.
     */
    private fun cacheData(list: MutableList<DataItem?>) {
        val mDb: AppDatabase? = Application.AppContext.getInstance().mDb
        mDb?.let {
            val mDao: ActivityDao? = it.userDao()
            mDao?.delete()
        }

        if (list.isNotEmpty()) {
            val mDb: AppDatabase? = Application.AppContext.getInstance().mDb
            mDb?.let {
                val mDao: ActivityDao? = it.userDao()
                mDao?.insertAll(list.filterNotNull())
            }
        }
    }

    /**
     * Shows the dialog in a new transaction. Nothing happens when there is no host activity.
     */
    private fun openRatePrompt(isFromNotification: Boolean) {
        val daialog = ChooseCategoryDaialog.newInstance(isFromNotification)
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        ft?.let {
            daialog.show(it, ChooseCategoryDaialog::class.java.name)
        }
    }

    /**
     * Reuses mRequest after getRequestModel, so the call carries the same page, cities and
     * location as the daily call, but with idList cleared. When offline it does nothing and shows
     * no message.
     */
    private fun hitNewActivitiesApi(showLoader: Boolean, showPullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            getRequestModel()
            mRequest?.idList = null
            mRequest?.apply {
                mViewModel?.discoverNewActivities(this, showLoader, showPullToRefresh)
            }
        }
    }

    /**
     * A null, zero or negative count hides the button.
     */
    private fun showHideNewPostLayout(count: Int?) {
        if ((count ?: 0) > 0) {
            requireView().findViewById<SfuiRegularTextView>(R.id.btn_new_post)?.makeVisible()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.btn_new_post)?.makeGone()
        }
    }

    /**
     * Wires every click lambda into the adapter. The vertical layout manager is kept in a field
     * for the paging math in the scroll listener.
     */
    private fun setAdapter() {
        mFeedsAdapter =
            NewInspirationAdapterOne(
                lifecycleActivity,
                onLoadMore,
                onItemSelected,
                1,
                onFeedOwnerNameClicked,
                onSecondNameClicked,
                onCommentClick,
                onCommentUserClick,
                onSpanClicked,
                mFeedList,
                onLikeUnlikeClick,
                readMoreOption,
                onReviewSpanClicked,
                onAdminListItemClicked,
                onAdminListOwnerNameClicked
            )

        mLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_discover_before).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_discover_before).adapter = mFeedsAdapter
    }

    /**
     * Copies only the non-empty owner fields. Any other field keeps the DataUserProfile default,
     * and a null item gives a default profile.
     */
    private fun getAdminListUserProfileInfo(item: DataItem?): DataUserProfile {
        val profile = DataUserProfile()
        val ownerUserDetails = item?.ownerUserDetails
        if (ownerUserDetails != null) {
            if (!ownerUserDetails.firstName.isNullOrEmpty()) {
                profile.firstName = ownerUserDetails.firstName
            }
            if (!ownerUserDetails.lastName.isNullOrEmpty()) {
                profile.lastName = ownerUserDetails.lastName
            }
            if (!ownerUserDetails.profilePic.isNullOrEmpty()) {
                profile.profilePic = ownerUserDetails.profilePic
            }
            if (!ownerUserDetails.id.isNullOrEmpty()) {
                profile.id = ownerUserDetails.id
            }
        }
        return profile
    }

    /**
     * Delegates to LoadMoreAction. The scroll listener invokes it once it is close enough to the
     * end of the list.
     */
    override val onLoadMore: () -> Unit = {
        LoadMoreAction(this).invoke()
    }

    /**
     * Rows without an activityId are ignored. The detail image is the first image, or "" when
     * there is none.
     */
    private val onAdminListItemClicked = { item: DataItem?, isClickedOnComment: Boolean? ->
        if (!item?.activityId.isNullOrEmpty()) {
            val fragment = NewAdminListFragment()
            val bundle = Bundle()
            val image = if (!item?.image.isNullOrEmpty()) item?.image?.first().toString() else ""

            bundle.putString("_id", item?.activityId)
            bundle.putString("detail_image", image)
            bundle.putInt("category", item?.type ?: 0)
            bundle.putString("POST_NAME", item?.title)
            bundle.putBoolean("is_clicked_on_comment", isClickedOnComment ?: false)
            fragment.arguments = bundle
            addFragment(fragment, true, true)
            val eventType = item?.type ?: 0
            // A tap on the comment area sends the comment event, and any other tap sends the item
            // event, both labelled "List Created".
            if (isClickedOnComment == true) {
                eventFeedCommentClick(
                    eventType,
                    "list",
                    "List Created"
                )
            } else {
                eventFeedItemClick(
                    eventType,
                    "list",
                    "List Created"
                )
            }
        }
    }

    /**
     * Opens the owner's profile in NavigationActivity with fragment_type 103 and a profile built
     * from ownerUserDetails.
     */
    private val onAdminListOwnerNameClicked = { item: DataItem?, position: Int ->
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra(
            "_id",
            item?.ownerUserDetails?.id
        )
        Log.e("taggedZ", item?.ownerUserDetails?.id.toString())
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("data", getAdminListUserProfileInfo(item))
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Opens the profile of the first friend on the row. friends.first() throws on an empty list,
     * so the row needs at least one friend.
     */
    private val onFeedOwnerNameClicked = { item: DataItem?, position: Int ->
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("_id", item?.friends?.first()?.userDetail?.id)
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("data", getUserProfileInfo(item))
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Sends the second friend's id, or "" otherwise. For example, a single friend, or two friends
     * where the second has no id, both send "".
     */
    private val onSecondNameClicked = { item: DataItem?, position: Int ->
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra(
            "_id",
            item?.friends?.let {
                if (it.isNotEmpty() && it.size > 1) {
                    if (!it[1]?.userDetail?.id.isNullOrEmpty()) {
                        item.friends?.get(1)?.userDetail?.id ?: ""
                    } else {
                        ""
                    }
                } else ""
            } ?: ""
        )
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("data", getUserProfileInfo(item))
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Opens the detail screen first and then records the position, rating and beforeAfter value of
     * the tapped row.
     */
    private val onItemSelected = { item: DataItem?, position: Int, beforeAfter: Int ->
        navigateToDetailScreen(item)
        mItemPosition = position
        mTileNumberClicked = position
        mTileScore = item?.drarorexRating

        mBeforeAfterItem = beforeAfter
        if (item?.activityFlag == Constants.ActivityReason.COMMENT.type && !item.friends?.first()?.recommendationId.isNullOrEmpty()) {
            eventFeedItemClick(
                item?.type ?: 0,
                "item",
                "Item Comment"
            )
        } else if (item?.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type) {
            eventFeedItemClick(
                item?.type ?: 0,
                "item",
                "Item Comment"
            )
        } else {
            if (item?.activityFlag ?: 0 == Constants.ActivityReason.BUZZ.type) {
                eventFeedItemClick(
                    item?.type ?: 0,
                    "item",
                    "Item Comment"
                )
            } else if (item?.activityFlag ?: 0 == Constants.ActivityReason.BOOKMARK.type) {
                eventFeedItemClick(
                    item?.type ?: 0,
                    "item",
                    "Item Saved"
                )
            } else if (item?.activityFlag ?: 0 == Constants.ActivityReason.RATING.type) {
                eventFeedItemClick(
                    item?.type ?: 0,
                    "item",
                    "Item Rated"
                )
            }
        }

    }

    /**
     * Shows the formatted count when it is positive and hides the badge for 0 or less. With no
     * badge view, the call does nothing.
     */
    private fun manageNotificationBatch(count: Int) {
        if (count > 0) {
            mNotificationTextCount?.text = Utils.getFormattedNotificationCount(count)
            mNotificationTextCount?.makeVisible()
        } else {
            mNotificationTextCount?.makeGone()
        }
    }

    /**
     * The first event resets the server count; every later event fetches fresh counts. The work
     * runs in lifecycleScope, so it stops with the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCounts(updatCount: UpdateCount) {
        lifecycleScope.launch {
            Log.e("NotifiCount", "Inspiration2")
            if (!mFirstTime) {
                getNotificationCount()
            } else {
                mViewModel?.resetCount()
                mFirstTime = false
            }
        }
    }

    private fun getCityAndLatLng() {
        if (Utils.mIsLocationEnable) {
            // The saved Float values are widened to Double. A missing value becomes 0, and a 0 on
            // either coordinate skips the lookup.
            mLat = (prefs?.getFloat("lat", 0.0F) ?: 0F).toDouble()
            mLong = (prefs?.getFloat("long", 0.0F) ?: 0F).toDouble()
            if (mLat != 0.0 && mLong != 0.0) {
                getCityFromLatLng(mLat, mLong)
            }
        } else {
            // longlat holds [longitude, latitude]. An empty list gives nulls and skips the lookup.
            val lat = NavigationManager.userInfo?.data?.longlat?.let { if (it.isNotEmpty()) it[1] else null }
            val lng = NavigationManager.userInfo?.data?.longlat?.let { if (it.isNotEmpty()) it[0] else null }
            if (lat != null && lng != null && lat != 0.0 && lng != 0.0) {
                getCityFromLatLng(lat, lng)
            }
        }

    }

    private fun setListeners() {
        // Records the share analytics. When the user has no invite link, it asks the ViewModel to
        // share instead of sharing the link directly.
        requireView().findViewById<ImageView>(R.id.img_share_app).setOnClickListener {
            lifecycleScope.launch {
                InviteFriendsClickAnalytics().execute()
            }
            if (NavigationManager.userInfo?.data?.inviteLink == null) {
                mViewModel?.shareApp()
            } else {
                lifecycleActivity?.let {
                    NavigationManager.shareAppLink(
                        it as Activity,
                        NavigationManager.userInfo?.data?.inviteLink ?: ""
                    )
                }
            }

        }

        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            PullToRefreshListener(this).onRefresh()
        }

        // Casts the host to DashboardActivity, so this screen must live in that activity. It then
        // simulates a click on btn_2.
        requireView().findViewById<SfuiSemiBoldTextView>(R.id.text_header).setOnClickListener {
            val activity = lifecycleActivity as DashboardActivity
            activity.setCurrentSearchFrom()
            activity.onClick(activity.findViewById<View>(R.id.btn_2))
        }

        // The listener is attached only when newInstance supplied the icon. singleClick filters
        // out rapid repeat taps.
        mNotificationImageView?.setOnClickListener {
            if (Utils.singleClick()) {
                ioScope.launch {
                    NotificationVisitEvent().execute()
                }
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 110)
                startActivity(intent)
                shakeAnim()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.list_discover_before).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked. For example, with 5 visible rows, the first
                // visible at 15 and 20 in total, 5 + 15 >= 20 triggers the next page.
                if (dy > 0) {
                    mVisibleItemCount = mLayoutManager?.childCount ?: 0
                    mTotalItemCount = mLayoutManager?.itemCount ?: 0
                    mPastVisibleItems = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    if (!mIsNoMoreLoading) {
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            mIsNoMoreLoading = true
                            onLoadMore.invoke()
                        }
                    }
                }
            }
        })

        view?.findViewById<SfuiRegularTextView>(R.id.btn_new_post)?.setOnClickListener {
            NewPostClickListener(this)
        }

        // Posts the request to find people and then leaves this screen.
        requireView().findViewById<SfuiRegularButton>(R.id.btn_find_friend).setOnClickListener {
            EventBus.getDefault().post(FindMoreFriends("people"))
            goBack()
        }
    }

    /**
     * mutableListOf creates an ArrayList, so the as? cast succeeds. The pending list is cleared
     * after being handed over, so the next merge starts empty.
     */
    internal fun addTempDataToList() {
        mFeedsAdapter?.addNewActivitiesData(mNewActivitiesList as? ArrayList<DataItem?>)
        mNewActivitiesList?.clear()
    }

    /**
     * Resets to page 1. If newer items are pending, it only merges them and stops the spinner
     * without any network call. Otherwise it fetches with the pull indicator and no full loader.
     * When offline it just stops the spinner.
     */
    internal suspend fun pullToRefresh() {
        mPage = 1
        getRequestModel()
        mRequest?.idList = null
        if (!mNewActivitiesList.isNullOrEmpty()) {
            uiScope.launch {
                addTempDataToList()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                showHideNewPostLayout(0)
            }
        } else {
            if (Utils.isNetworkAvailable(mContent)) {
                mRequest?.let {
                    mViewModel?.discover(it, false, true)
                }
            } else {
                uiScope.launch {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        }
    }

    /**
     * Builds the profile from the first friend's details. A null picture becomes "", while the
     * names and id may stay null.
     */
    private fun getUserProfileInfo(item: DataItem?): DataUserProfile {
        val profile = DataUserProfile()
        val userDetailItem = item?.friends?.first()?.userDetail
        profile.firstName = userDetailItem?.firstName
        profile.lastName = userDetailItem?.lastName
        profile.profilePic = userDetailItem?.profilePic ?: ""
        profile.id = userDetailItem?.id
        return profile
    }

    /**
     * Stores the row position for later rating and like events and sends a label chosen from
     * activityFlag. The reply dialog opens for every flag, including ones that send no event.
     */
    private val onCommentClick = { data: DataItem?, feedPosition: Int ->
        mCommentFeedPosition = feedPosition
        val category = data?.type ?: 0
        val type = data?.activityFlag ?: 0
        if (type == Constants.ActivityReason.RATING.type) {
            eventFeedCommentClick(category, "item", "Item Rated")
        } else if (type == Constants.ActivityReason.BOOKMARK.type) {
            eventFeedCommentClick(category, "item", "Item Saved")
        } else if (type == Constants.ActivityReason.COMMENT.type) {
            eventFeedCommentClick(category, "item", "Item Rated")
        } else if (type == Constants.ActivityReason.BUZZ.type) {
            eventFeedCommentClick(category, "item", "Item Comment")
        } else if (type == Constants.ActivityReason.BUZZ_COMMENT.type) {
            eventFeedCommentClick(category, "item", "Item Comment")
        }
        openReplyOnCommentDialog(data)
    }

    /**
     * Fills the bundle from the first friend. Movie, series, book and podcast rows get
     * fragment_type 101, restaurant and bar rows get 102, and any other category gets no
     * fragment_type extra.
     */
    private fun navigateToCommentScreen(data: DataItem) {
        val detail = data.friends?.first()
        val intent = Intent(context, NavigationActivity::class.java)
        val bundle = Bundle()
        data?.type?.let {
            bundle.putInt("category", it)
        }
        bundle.putString("recommendation_id", detail?.recommendationId)
        bundle.putString("referenceId", data.id)
        bundle.putString("comment_id", detail?.activityId)
        when (data.type?.let { Utils.getCategory(it) }) {
            Category.MOVIE,
            Category.SERIES,
            Category.BOOK,
            Category.PODCAST -> intent.putExtra("fragment_type", 101)
            Category.RESTAURANT,
            Category.BAR -> intent.putExtra("fragment_type", 102)
            else -> {}
        }
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Like navigateToCommentScreen, but it uses the shout_id of the first comment as
     * recommendation_id and marks the screen as IS_BUZZED.
     */
    private fun navigateToBuzzCommentScreen(data: DataItem) {
        val detail = data.friends?.first()
        val dataDetail = data.commentDataList?.first()
        val intent = Intent(context, NavigationActivity::class.java)
        val bundle = Bundle()
        data?.type?.let {
            bundle.putInt("category", it)
        }
        bundle.putString("recommendation_id", dataDetail?.shout_id)
        bundle.putString("referenceId", data.id)
        bundle.putString("comment_id", detail?.activityId)
        bundle.putBoolean("IS_BUZZED", true)
        when (data.type?.let { Utils.getCategory(it) }) {
            Category.MOVIE,
            Category.SERIES,
            Category.BOOK,
            Category.PODCAST -> intent.putExtra("fragment_type", 101)
            Category.RESTAURANT,
            Category.BAR -> intent.putExtra("fragment_type", 102)
            else -> {}
        }

        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * A tap on the user's own name hides the keyboard and switches the dashboard to the own
     * profile. Any other user opens a profile with fragment_type 103.
     */
    private val onCommentUserClick = { commentedUserData: CommentedUserData? ->
        if (NavigationManager.userInfo?.data?.id == commentedUserData?.id) {
            lifecycleActivity?.let {
                Utils.hideKeyboard(it as Activity)
            }

            if (lifecycleActivity is DashboardActivity) {
                (lifecycleActivity as DashboardActivity).moveToUserProfile()
            }
        } else {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", commentedUserData?.id)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra(
                "data",
                NavigationManager.getCommentUserInfo(commentedUserData)
            )
            intent.putExtra("fragment_type", 103)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    }

    /**
     * Builds the like request from the row's ids and its converted activity type, then acts
     * according to iLikeType.
     */
    private val onLikeUnlikeClick: (DataItem?, Int, LikeType, ItemType) -> Unit = { item, feedPosition, iLikeType, itemType ->
        Log.e("activityflag", "${item?.activityFlag.toString()}")
        mLikeCurrentPos = feedPosition
        val request = LikeDislikeRequest(null, null, null, null)
        request.activity_id = item?.activityId
        request.post_id = item?.id
        request.post_type = item?.type
        request.activity_type =
            Utils.getActivityTypeConverted(item?.activityFlag ?: 0)
                .type
        when (iLikeType) {
            LikeType.LIKEDISLIKED -> {
                // The row is updated locally before the server replies. A row with isLiked other
                // than 1, including null, becomes liked, and its count goes from 4 to 5, or to 1
                // when the count is null.
                if (item?.isLiked != 1) {
                    mFeedList?.get(mLikeCurrentPos)?.isLiked = 1
                    mFeedList?.get(mLikeCurrentPos)?.likeCount = (mFeedList?.get(mLikeCurrentPos)?.likeCount ?: 0) + 1
                    if (mFeedList != null) {
                        // An item row goes to the self-like analytics task; any other row sends
                        // the item type, list type and title.
                        if (itemType != ItemType.ITEM_TYPE) {
                            val itemType = mFeedList?.get(mLikeCurrentPos)?.type
                            val itemTitle = mFeedList?.get(mLikeCurrentPos)?.title
                            val itemListType =
                                when (mFeedList?.get(mLikeCurrentPos)?.list_type ?: 0) {
                                    1 -> {
                                        "Admin panel"
                                    }
                                    2 -> {
                                        "User"
                                    }
                                    else -> ""
                                }
                            ioScope.launch {
                                SetLikeEventList(itemType, itemListType, itemTitle).execute()
                            }
                        } else {
                            lifecycleScope.launch {
                                SendLikeAnalytics(mFeedList?.get(mLikeCurrentPos)).execute()
                            }
                        }
                    }

                    mViewModel?.likePost(request)
                } else {
                    mFeedList?.get(mLikeCurrentPos)?.isLiked = 0
                    mFeedList?.get(mLikeCurrentPos)?.likeCount = (mFeedList?.get(mLikeCurrentPos)?.likeCount ?: 0) - 1
                    mViewModel?.deletePostLike(request)
                }
            }
            // Opens the likes list, passing the request and the item as parcelables.
            LikeType.LIKESLIST -> {
                val bundle = Bundle()
                bundle.putParcelable("data", request)
                bundle.putParcelable("likedata", item)
                val fragobj = LikesListFragment()
                fragobj.arguments = bundle
                addFragment(fragobj, true)
            }
            else -> {}
        }
    }

    /**
     * Unregisters the bus so a destroyed fragment receives no more events.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Loads the tags of the comment at position1 (0 by default) on the feed row at position, then
     * looks for the first tag whose text, with spaces removed, equals the tapped text. For
     * example, a tag "New York" matches "NewYork".
     */
    private val onSpanClicked = { text: String?, position: Int?, position1: Int? ->
        mTaggedIdsList?.clear()
        mTaggedIdsList?.addAll(position?.let { mFeedList?.get(it) }?.commentDataList?.get(position1 ?: 0)?.taggedIdsList ?: arrayListOf())
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                // first throws when no tag matches. The catch below logs it and no navigation
                // happens.
                val item = mTaggedIdsList?.first {
                    it?.text?.replace(" ", "") == text
                }
                navigateToUserProfile(item)
            } catch (ex: Exception) {
                Log.e("Exception", ex.toString())
            }
        }
    }

    /**
     * Uses the row's own tag list. It appends without clearing, so tags from earlier taps stay in
     * the list; the first match wins.
     */
    private val onReviewSpanClicked = { text: String?, textIndex: Int? ->
        mTaggedIdsList?.addAll(textIndex?.let { mFeedList?.get(it) }?.taggedIdsList ?: arrayListOf())
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                val item = mTaggedIdsList?.first {
                    it?.text?.replace(" ", "") == text
                }
                navigateToUserProfile(item)
            } catch (ex: Exception) {
                Log.e("Exception", ex.toString())
            }
        }
    }

    /**
     * Runs the city lookup on IO within lifecycleScope.
     */
    private fun getCityFromLatLng(lat: Double, lng: Double) {
        lifecycleScope.launch(Dispatchers.IO) {
            cityFromLatLng(lat, lng)
        }
    }

    /**
     * Copies every current user field into the request and replaces longlat with [lng, lat]. The
     * update is sent only when singleClick allows it, so a call inside that window is dropped.
     */
    suspend fun hitUpdateProfileApi(lat: Double, lng: Double) {
        val userInfo = NavigationManager.userInfo
        val updateProfileRequest = UpdateProfileRequest()
        val longlatt = ArrayList<Double>()
        longlatt.add(lng)
        longlatt.add(lat)

        val userData = userInfo?.data
        updateProfileRequest.apply {
            this.firstName = userData?.firstName
            this.lastName = userData?.lastName
            this.email = userData?.email
            this.gender = userData?.gender ?: 0
            this.longlat = longlatt
            this.profilePic = userData?.profilePic
            this.dob = userData?.dob
            this.address = userData?.address
            this.isPrivate = userData?.isPrivate
            this.snsType = userData?.snsType
            this.tutorialRead = userData?.tutorialRead
            isEmailVerified = userData?.isEmailVerified
            token = userData?.token
            pushNotification = userData?.pushNotification
            instagramUserName = userData?.instagramUserName
            description = userData?.description
            referralCode = userData?.referralCode
            referenceCode = userData?.referenceCode
            id = userData?.id
            distanceUnit = userData?.distanceUnit
            status = userData?.status
            inviteLink = userData?.inviteLink
            preferenceCategory = userData?.preferenceCategory
            mutedCategories = userData?.mutedCategories
            streamingServices = userData?.streamingServices
            mPrefferedGenre = userData?.mPrefferedGenre
            isPrefferedStreamingServicesSelected = userData?.isPrefferedStreamingServicesSelected
        }
        if (Utils.singleClick()) {
            mViewModel?.updateProfile(updateProfileRequest)
        }
    }

    /**
     * Overwrites the listed fields with the server values, including nulls. It does nothing when
     * there is no local user.
     */
    private fun updateLocalUserInfo(profileData: LoginResponse?) {
        Log.e("profileData-->", profileData?.status.toString())
        NavigationManager.userInfo?.let { userInfo ->
            userInfo.data?.address = profileData?.data?.address
            userInfo.data?.longlat = profileData?.data?.longlat
            userInfo.data?.profilePic = profileData?.data?.profilePic
            userInfo.data?.lastName = profileData?.data?.lastName
            userInfo.data?.firstName = profileData?.data?.firstName
            userInfo.data?.gender = profileData?.data?.gender
            userInfo.data?.instagramUserName = profileData?.data?.instagramUserName
            userInfo.data?.description = profileData?.data?.description

            // The whole user object is serialized with Gson and saved under login_response.
            val gson = Gson()
            val json = gson.toJson(userInfo)

            Log.e("profileInspiration-->", "login response updated")
            prefs?.saveValue("login_response", json)
        }
    }

    /**
     * Sends an empty id when no user is known.
     */
    private fun hitApiGetProfile() {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getProfile(NavigationManager.userInfo?.data?.id ?: "")
        }
    }

    /**
     * Builds the detail arguments from the tapped item and opens the detail screen. It then
     * records the category names and sends the tile analytics.
     */
    private fun navigateToDetailScreen(data: DataItem?) {

        val bundle = Bundle()
        bundle.putString("searched_item_id", data?.id)
        bundle.putString("referenceId", data?.id ?: "")
        bundle.putString(
            "detail_image",
            data?.image?.firstOrNull() ?: ""
        )
        bundle.putString("accesspoint", "newsfeed")
        bundle.putInt("category", data?.type ?: 0)
        bundle.putParcelable("msbrb_detail_data", data)

        Log.i("activityFlag", data?.activityFlag.toString())

        // BUZZ and BUZZ_COMMENT rows open with IS_BUZZED set to true; every other row opens with
        // false.
        if (data?.activityFlag == Constants.ActivityReason.BUZZ.type) {
            bundle.putBoolean("IS_BUZZED", true)
        } else if (data?.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type) {
            bundle.putBoolean("IS_BUZZED", true)
        } else {
            bundle.putBoolean("IS_BUZZED", false)
        }

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra(
            "data",
            bundle
        )
        // Movie, series, book and podcast items use fragment_type 101, restaurant and bar items
        // use 102, and any other category adds no extra.
        when (Utils.getCategory(data?.type ?: 0)) {
            Category.MOVIE,
            Category.SERIES,
            Category.BOOK,
            Category.PODCAST -> intent.putExtra("fragment_type", 101)
            Category.RESTAURANT,
            Category.BAR -> intent.putExtra("fragment_type", 102)
            else -> {}
        }
        NavigationManager.showDetails(lifecycleActivity, intent)

        mTileType = data?.type?.let { Utils.getCategoryName(it) }
        mEventTrackTileType = data?.type?.let { Utils.getEventCategoryName(it) }
        sendTitleClickedAnalytics()
    }

    /**
     * feedId is the row's activityId, and userId is the activityId of the first friend.
     */
    private fun openReplyOnCommentDialog(data: DataItem?) {
        val feedId = data?.activityId ?: ""
        val userId = data?.friends?.first()?.activityId ?: ""

        data?.friends?.first()?.activityId
        val activityFlag: Any = data?.activityFlag ?: ""
        val itemImgUrl = data?.image?.firstOrNull() ?: ""
        val category = data?.type ?: 0
        val feedItemId = data?.id ?: ""

        Log.i("activityFlag", activityFlag.toString())

        val replyOnReviewDialog: ReplyOnReviewDialog
        // BUZZ and BUZZ_COMMENT rows open the dialog in "For_BUZZ" mode with feedId as the first
        // argument.
        if (data?.activityFlag == Constants.ActivityReason.BUZZ.type) {
            replyOnReviewDialog =
                ReplyOnReviewDialog.newInstance(
                    feedId,
                    userId,
                    "",
                    null,
                    "For_BUZZ",
                    Utils.getActivityTypeConverted(data.activityFlag ?: 0).type,
                    data?.type ?: 0,
                    true,
                    itemImgUrl,
                    category,
                    feedItemId
                )
        } else if (data?.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type) {
            replyOnReviewDialog =
                ReplyOnReviewDialog.newInstance(
                    feedId,
                    userId,
                    "",
                    null,
                    "For_BUZZ",
                    Utils.getActivityTypeConverted(
                        data.activityFlag ?: 0
                    ).type,
                    data?.type ?: 0,
                    true,
                    itemImgUrl,
                    category,
                    feedItemId
                )
        } else if (data?.activityFlag == Constants.ActivityReason.BOOKMARK.type) {
            // BOOKMARK rows pass null as the first argument and move feedId to the fourth. All
            // remaining flags use "For_Rating" with feedId first.
            replyOnReviewDialog =
                ReplyOnReviewDialog.newInstance(
                    null,
                    userId,
                    "", feedId,
                    "For_Rating",
                    Utils.getActivityTypeConverted(
                        data.activityFlag ?: 0
                    ).type,
                    data.type ?: 0,
                    true,
                    itemImgUrl,
                    category,
                    feedItemId
                )
        } else {
            replyOnReviewDialog =
                ReplyOnReviewDialog.newInstance(
                    feedId,
                    userId,
                    "",
                    null,
                    "For_Rating",
                    Utils.getActivityTypeConverted(data?.activityFlag ?: 0).type,
                    data?.type ?: 0,
                    true,
                    itemImgUrl,
                    category,
                    feedItemId
                )
        }

        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        ft?.let {
            replyOnReviewDialog.show(it, ReplyOnReviewDialog::class.java.name)
        }
    }

    /**
     * Adds only the values that are set. The rating is truncated, so 4.7 is sent as 4.
     */
    private fun sendTitleClickedAnalytics() {
        val bundle = Bundle()
        mEventTrackTileType?.let { bundle.putString("mediatype", it) }
        mTileNumberClicked?.let { bundle.putInt("ddtile_number", it) }
        mTileScore?.let { bundle.putInt("score", it.toInt()) }
        lifecycleScope.launch {
            TileClickAnalytics(bundle).execute()
        }
    }

    /**
     * screen_time is the duration passed in, added only once mStartTime exists. scrolltiles is the
     * size of the latest page.
     */
    fun sendAnalytics(duration: Int) {
        val bundle = Bundle()
        mStartTime?.let { bundle.putInt("screen_time", duration) }
        mTilesLoaded?.let { bundle.putInt("scrolltiles", it) }
        lifecycleScope.launch {
            PageViewAnalytics(bundle).execute()
        }
    }

    private fun shakeAnim() {
        val shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        mNotificationImageView?.startAnimation(shake)
    }

    /**
     * Shows the first guide and chains the second one when the first is dismissed. The tutorial is
     * marked as seen right after the first guide appears, so leaving early still counts as seen.
     */
    private fun presentShowCaseView() {
        val isPresented: Boolean? = prefs?.getBoolean("inspirational_tutorial", false)
        if (isPresented == true) {
            return
        }

        val guideView = GuideView.Builder(lifecycleActivity)
            .setContentText(context?.getString(R.string.inspiration_tutorial_1))
            .setDismissType(DismissType.anywhere)
            .setTargetView(requireView().findViewById<View>(R.id.show_case_view))
            .setGravity(Gravity.center)
            .setGuideListener(object : GuideListener {
                override fun onDismiss(view: View?) {
                    GuideView.Builder(lifecycleActivity).setTargetView(requireView().findViewById<View>(R.id.show_case_view))
                        .setContentText(context?.getString(R.string.inspiration_tutorial_2))
                        .setGravity(Gravity.center)
                        .setDismissType(DismissType.anywhere).build()
                        .show()
                }
            })
            .build()
        guideView?.show()
        prefs?.saveValue("inspirational_tutorial", true)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the shimmer animation each time the screen returns to the foreground.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
    }

    /**
     * Runs the fresh-data work on IO within lifecycleScope.
     */
    fun hitApiToGetFreshData() {
        Log.e("NotifiCount", "Inspiration1")
        lifecycleScope.launch(Dispatchers.IO) {
            hitApiToGetFreshDataBody(this@InspirationFragment)
        }
    }

    override fun onPause() {
        // Stops the shimmer before pausing so it does not animate off screen.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
        super.onPause()
    }

    private fun eventFeedItemClick(mediaType: Int?, type: String, postType: String) {
        lifecycleScope.launch {
            com.drarorex.ui.feed.inspiration.eventFeedItemClick(mediaType, type, postType)
        }
    }

    private fun eventFeedCommentClick(mediaType: Int?, type: String, postType: String) {
        lifecycleScope.launch {
            com.drarorex.ui.feed.inspiration.eventFeedCommentClick(mediaType, type, postType)
        }
    }

    private fun scrollToTop() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        // Applies the review to the row of the last comment tap.
        mFeedsAdapter?.updateDataItem(mCommentFeedPosition, review)
    }

    /**
     * Updates the row of the last comment tap. Status 1 marks it liked and adds one, and any other
     * status removes one; a count of 3 becomes 4 or 2. Only that row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeDislike(response: LikeDislikeResponse) {
        if (mFeedList != null) {
            val item = mFeedList?.get(mCommentFeedPosition)
            item?.isLiked = response.status
            item?.likeCount =
                if (response.status == 1) {
                    (item?.likeCount ?: 0) + 1
                } else {
                    (item?.likeCount ?: 0) - 1
                }
            mFeedsAdapter?.notifyItemChanged(mCommentFeedPosition)
        }
    }

    /**
     * A null tag does nothing; otherwise the tagged user's profile opens with fragment_type 103.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Shows the empty-state layout only for an existing empty list. A null list keeps it hidden.
     */
    private fun showEmptyMsg() {
        if (mFeedList?.isEmpty() == true) {
            requireView().findViewById<View>(R.id.layout_empty_news_feedback).makeVisible()
        } else {
            requireView().findViewById<View>(R.id.layout_empty_news_feedback).makeGone()
        }
    }

    /**
     * Saves the reported count and updates the badge only when the count is not null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBottomCount(bottomCount: UpdateBottomNaviCount?) {
        prefs?.saveValue("noti_count", bottomCount?.notificationCount)
        bottomCount?.notificationCount?.let { manageNotificationBatch(it) }
    }

    companion object {
        /**
         * The badge text and icon are stored as fields, not in the arguments, so a fragment built
         * only from its arguments has them null and every badge call does nothing.
         */
        fun newInstance(
            category: Int,
            notificationText: SfuiRegularTextView,
            notificationIcon: AppCompatImageView
        ): InspirationFragment {
            val inspirationFragment = InspirationFragment()
            val bundle = Bundle()
            bundle.putInt("category", category)
            inspirationFragment.mNotificationTextCount = notificationText
            inspirationFragment.mNotificationImageView = notificationIcon
            inspirationFragment.arguments = bundle
            return inspirationFragment
        }
    }
}

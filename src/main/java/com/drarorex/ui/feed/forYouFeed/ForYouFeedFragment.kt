/*
 * Shows a vertically paged feed of recommendation cards for one category, or a mixed feed when the
 * category is 0, and handles taps on those cards. An InspirationModel view model fetches the feed,
 * locked-category data, bookmark results and streaming filters. Observers attached in onCreate act
 * on those results, for example by switching between the card list and a category unlock card.
 * Card handlers store the tapped item and position in mSelectedItem and mSelectedPosition.
 * EventBus events posted from detail, list and unlock screens later use that stored position to
 * patch the same card. EventBus registration lasts from onCreate to onDestroy, and the view setup
 * in onViewCreated must run in order because the adapter needs the category and the list first.
 */
package com.drarorex.ui.feed.forYouFeed

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.feedAdapter.ForYouFeedAdapter
import com.drarorex.callback.ForYouFeedClickHandler
import com.drarorex.data.NotificationCount
import com.drarorex.data.UpdateBottomNaviCount
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.foreventbus.FYFItemRefresh
import com.drarorex.data.foreventbus.FYFListRefresh
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.getCarouselItems.LockedCarosuelKey
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.feed.inspiration.InspirationModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

/**
 * Implements ForYouFeedClickHandler, so the adapter calls back into the on...Click methods below
 * with the tapped item and its adapter position. Some handlers treat a null position as 0, while
 * others keep the previous mSelectedPosition.
 */
class ForYouFeedFragment  : BaseFragment(), ForYouFeedClickHandler {

    /**
     * Badge views owned by the hosting screen. Only newInstance sets them, and it does not use the
     * arguments Bundle. Every use goes through a safe call, so nothing happens while they are
     * null.
     */
    private var mNotificationIconForFeed: AppCompatImageView? = null
    private var mNotificationForFeedText: SfuiRegularTextView? = null

    companion object {

        /**
         * The category goes into the arguments so initDataFromBundle can read it back in
         * onViewCreated. The two notification views are attached straight to the new instance.
         */
        fun newInstance(category: Int, img_notification_for_you_feed: AppCompatImageView, txt_notification_count: SfuiRegularTextView): ForYouFeedFragment {
            val fragment = ForYouFeedFragment()
            val args = Bundle()
            args.putInt("category", category)
            fragment.arguments = args
            fragment.mNotificationIconForFeed = img_notification_for_you_feed
            fragment.mNotificationForFeedText = txt_notification_count
            return fragment
        }
    }

    /**
     * Cards shown by the feed. The same list object is handed to ForYouFeedAdapter, so removeAt
     * and addAll here change what the adapter sees. Handlers cast entries to ForYouFeedDataItem
     * before using them.
     */
    internal var mFYFDataList: MutableList<Any>? = null
    private var mViewModel: InspirationModel? = null
    internal var mFirstTimeApiHit: Boolean = false
    internal var mSelectedRule: Int? = null
    internal var mRuleTitle: String? = null
    /**
     * Item last tapped. The rating callback in onItemRateClick reads it when the rating arrives,
     * not when the dialog opens.
     */
    private var mSelectedItem: ForYouFeedDataItem? = null
    /**
     * Adapter position of the last tapped card. The EventBus handlers patch the entry at this
     * index after bounds-checking it against the size of mFYFDataList.
     */
    internal var mSelectedPosition: Int = 0
    /**
     * Assigned only in onUnlockCategoryClick, so it keeps whatever the last unlock tap set.
     * updateFYFCardOnUnlock uses it to choose between patching one card and refreshing this
     * category's feed.
     */
    private var mIsAllSectionCardUnlockClicked: Boolean = false
    private var isFragmentLoaded: Boolean = false
    /**
     * Whether the unlock flow should open on the streaming step. It is set to false when the user
     * already has streaming services; otherwise the streaming filter response sets it.
     */
    private var mIsToShowStreamingOnUnlock: Boolean = false
    /**
     * Category this feed shows; 0 is the mixed feed. For 0, hitApiFYF sends no category and
     * checkCardType appends the results.
     */
    internal var mCategory: Int? = 0
    internal var mActivatedCategory: Int? = 0
    /**
     * Category and reference id of the last save tap. The bookmark response observers put them
     * into the SaveSectionApiRefresh event they post.
     */
    internal var mCategoryForBookMark: Int? = 0
    internal var mReferenceId: String? = null
    internal var mFYFCardsAdapter : ForYouFeedAdapter? = null
    internal var mWelcomeCardCount: Int = 0
    internal var mCrossTutorialCardCount: Int = 0
    internal var mSaveTutorialCardCount: Int = 0
    internal var mRateTutorialCardCount: Int = 0
    internal var mCountUnlockCard: Int = 0
    internal var mCountCards: Int = 0

    /**
     * Load-more callback given to the adapter. It resets apiCount to 0 and then requests more
     * cards through hitApiFYF.
     */
    private val loadMoreFYFCards = {
        apiCount = 0
        hitApiFYF()
    }

    /**
     * Card swipe listener passed to the adapter as mOnCardSwipe; it is built with this fragment.
     */
    private val onCurrentCardSwipe = CurrentCardSwipe(this)

    /**
     * Becomes true once onViewCreated has finished building the list and listeners. This class
     * never sets it back to false.
     */
    internal fun isLoaded(): Boolean {
        return isFragmentLoaded
    }

    /**
     * Counter that loadMoreFYFCards resets to 0 before each load-more request.
     */
    internal var apiCount = 0;

    /**
     * The view model is created before attachObserver so the observers have LiveData to attach to.
     * The observers use the fragment itself as lifecycle owner, so they stay attached for the
     * fragment's whole life, not only its view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(InspirationModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_for_you_feed_cards_screen, container, false)
    }

    /**
     * Order matters here. The category must be read and mFYFDataList created before setFYFAdapter,
     * which passes both to the adapter and skips all setup if the list is still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataFromBundle()
        initViews()
        setFYFAdapter()
        setClickListeners()
        isFragmentLoaded = true
    }

    /**
     * With no arguments mCategory becomes null. With arguments but no "category" key, getInt gives
     * 0, the mixed feed.
     */
    private fun initDataFromBundle() {
        mCategory = arguments?.getInt("category")
    }

    /**
     * Creates a fresh, empty list each time the view is built. It also restores the badge from the
     * count saved under "noti_count", and the default of 0 hides the badge.
     */
    private fun initViews() {
        mFYFDataList = ArrayList()
        Preferences.prefs?.let { manageNotificationBatch(it.getInt("noti_count", 0)) }
    }

    /**
     * Wires the shared list into a vertical RecyclerView. PagerSnapHelper makes each fling settle
     * on a single card, and the adapter receives the layout manager and RecyclerView so it can
     * watch scrolling itself.
     */
    private fun setFYFAdapter() {
        mFYFDataList?.let { dataList ->
            mFYFCardsAdapter = activity?.let { ForYouFeedAdapter( it, dataList, loadMoreFYFCards, mCategory, this,mOnCardSwipe = onCurrentCardSwipe) }
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_for_you_feed)?.apply {
                layoutManager = mLayoutManager
                setHasFixedSize(true)
                adapter = mFYFCardsAdapter
            }
            PagerSnapHelper()?.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_for_you_feed))
            mFYFCardsAdapter?.setRecyclerViewScrollListener(mLayoutManager, requireView().findViewById<RecyclerView>(R.id.recycler_for_you_feed))
        }
    }

    override fun onDestroy() {
        // Matches the register call in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun setClickListeners() {
        // Utils.singleClick gates the whole tap. The visit is recorded on ioScope while the
        // notification screen (fragment_type 110) opens at once. The server count is updated only
        // when a network is available.
        mNotificationIconForFeed?.setOnClickListener {
            if (Utils.singleClick()) {
                ioScope.launch {
                    onForYouNotificationVisit()
                }
                startActivity(Intent(activity, NavigationActivity::class.java).putExtra("fragment_type", 110))
                shakeAnim()
                if (Utils.isNetworkAvailable(mContent)) {
                    mViewModel?.updateNotificationCount()
                }
            }
        }
        // The unlock card always unlocks this fragment's own category, using 0 when mCategory is
        // null.
        requireView().findViewById<CardView>(R.id.card_fyf_category_unlock_select)?.setOnClickListener { unlockCategory(mCategory ?: 0) }
    }

    private fun shakeAnim() {
        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        mNotificationIconForFeed?.startAnimation(shakeAnim)
    }

    /**
     * Entry point for the hosting pager. The work runs in hitApiFromPagerCoroutine on uiScope,
     * with this fragment passed in.
     */
    fun hitApiFromPager() {
        uiScope.launch {
            hitApiFromPagerCoroutine(this@ForYouFeedFragment)
        }
    }

    /**
     * Builds a feed request with the region code in upper case. Results come back through
     * responseForYouFeed, which ForYouFeedResponseObserver handles.
     */
    internal fun hitApiFYF() {
        val request = ForYouFeedRequest()
        request.countryCode = CurrentRegionHelper.getCurrentRegion(activity)?.toUpperCase()
        // The category is set for null or any non-zero value, so only 0 leaves it unset. For
        // example, mCategory 2 sends category 2, while mCategory 0 sends none and asks for the
        // mixed feed.
        if(mCategory==null || mCategory !=0){
            request.category = mCategory
        }
        uiScope.launch{
            mViewModel?.getForYouFeed(request)
        }

    }

    /**
     * The result comes back through responseLockedCarouselItems and is passed to
     * checkIfCategoryIsAlreadyUnlocked.
     */
    internal fun hitApiForLockedCarouselData(){
        mViewModel?.getLockedCarouselItems()

    }


    /**
     * Stores the tapped item and its position (null becomes 0) so a later FYFItemRefresh can patch
     * this card. A missing id, type or image falls back to an empty string or 0, and the analytics
     * event goes out on ioScope.
     */
    override fun onItemCardClickForDetails(dataItem: ForYouFeedDataItem?, position: Int?) {
        mSelectedItem = dataItem
        mSelectedPosition = position ?: 0
        val imageUrl: String = mSelectedItem?.image?.firstOrNull() ?: ""
        val category = mSelectedItem?.type ?: 0
        val itemId: String = mSelectedItem?.id ?: ""
        ioScope.launch{
            MixPanelUtils.fyfCardClickEvent(category,mSelectedItem?.selectedRule ?: 0)
        }
        NavigationManager.goToDetailsScreen(itemId, imageUrl, "Feed", category, true,false, activity)
    }

    /**
     * Without a network nothing happens, neither on the card nor on the server. With a network the
     * card's bookmark flag flips at once, before the API answers. The reference id and type are
     * kept for the response observers.
     */
    override fun onItemSaveClick(referenceId: String?,
        isBookMarked: Int, position: Int?, type: Int) {
        if (Utils.isNetworkAvailable(mContent)) {
            if (position != null) {
                mSelectedPosition = position
            }
            mCategoryForBookMark = type
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = referenceId
            mReferenceId = referenceId
            if (isBookMarked == 0) {
                position?.let { mFYFCardsAdapter?.changeBookMark(it, 1) }
                // Only the add request carries the type; the remove request has the reference id
                // alone.
                bookmarkRequest.type = type
                mViewModel?.addBookMark(bookmarkRequest)
            } else {
                position?.let { mFYFCardsAdapter?.changeBookMark(it, 0) }
                mViewModel?.removeBookMark(bookmarkRequest)
            }
        }
    }

    /**
     * Opens the rating dialog for the tapped item, using empty strings and 0 for missing fields.
     * The dialog is shown only when an activity and its fragment manager exist.
     */
    override fun onItemRateClick(dataItem: ForYouFeedDataItem?, position: Int?) {
        mSelectedItem = dataItem
        mSelectedPosition = position ?: 0
        var itemId = ""
        var itemType : Int= 0
        var itemName = ""
        var image = ""
        mSelectedItem?.let {
            itemId = it.id ?: ""
            itemType = it.type ?: 0
            itemName= it.title ?: ""
            image = it.image?.firstOrNull() ?: ""
        }
        val fm: FragmentManager? = activity?.supportFragmentManager
        val transaction = fm?.beginTransaction()
        val showCardRatingDialog = ShowRatingDialog.newInstance(itemId, itemType, "For you feed",  image, itemName, true, mSelectedItem?.selectedRule ?: 0 )
        transaction?.let { showCardRatingDialog.show(it, ShowRatingDialog::class.java.name) }
        showCardRatingDialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            // The score is not used here. The item is marked recommended (1) and its card redrawn.
            override fun onRated(score: Int) {
                // The type check is false when mSelectedItem is null, so the redraw is skipped in
                // that case while the animation still plays.
                if (mSelectedItem is ForYouFeedDataItem) {
                    mSelectedItem?.isRecommended = 1
                    mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
                }
                showKettiAnimation()
            }
        })
    }

    /**
     * Sends an ignore request only for a non-empty id. It then logs the exclusion for the card at
     * that position if the position is in range, removes the card from the shared list and the
     * adapter, and asks for more cards through hitApiFYF.
     */
    override fun onItemCrossClick(itemID: String?, position: Int?) {
        if (itemID.orEmpty().isNotEmpty()) {
            ignoreItem(itemID)
        }
        val finalPosition = position?:0
        uiScope.launch{
            if(finalPosition>=0 && finalPosition< mFYFDataList?.size?:0){
                // The cast means the entry at this position must be a ForYouFeedDataItem for the
                // analytics call to run.
                val data = mFYFDataList?.get(finalPosition) as ForYouFeedDataItem
                MixPanelUtils.fyfItemExcludedEvent(data.activatedCategory?:0,data.selectedRule?:0)
            }
        }
        mFYFDataList?.removeAt(finalPosition)
        mFYFCardsAdapter?.notifyItemRemoved(finalPosition)
        hitApiFYF()
    }

    override fun onItemReadMoreClick(dataItem: ForYouFeedDataItem?, position: Int?) {
        mSelectedItem = dataItem
        mSelectedPosition = position ?: 0
        val imageUrl: String = mSelectedItem?.image?.firstOrNull() ?: ""
        val category = mSelectedItem?.type ?: 0
        val itemId: String = mSelectedItem?.id ?: ""
        NavigationManager.goToDetailsScreen(itemId, imageUrl, "Feed", category, true, true, activity)
    }

    /**
     * List cards open the admin list screen rather than the details screen. Analytics here uses
     * this fragment's category, not the item's type.
     */
    override fun onListCardClickForDetails(dataItem: ForYouFeedDataItem?, position: Int?) {
        mSelectedItem = dataItem
        mSelectedPosition = position ?: 0
        val category = dataItem?.type?:0
        val itemId= dataItem?.id ?: ""
        val imageUrl= dataItem?.image?.firstOrNull() ?: ""
        ioScope.launch{
            MixPanelUtils.fyfCardClickEvent(mCategory,dataItem?.selectedRule ?: 0)
        }
        NavigationManager.goToAdminList(itemId,imageUrl,dataItem?.title ?: "",category,true, false,activity)

    }

    /**
     * Works like onItemSaveClick, but calls the list bookmark endpoints and leaves
     * mSelectedPosition unchanged. Without a network nothing happens.
     */
    override fun onListSaveClick(referenceId: String?,
        isBookMarked: Int, position: Int?, type: Int) {
        if (Utils.isNetworkAvailable(mContent)) {
            mCategoryForBookMark = type
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = referenceId
            mReferenceId = referenceId
            if (isBookMarked == 0) {
                position?.let { mFYFCardsAdapter?.changeBookMark(it, 1) }
                bookmarkRequest.type = type
                mViewModel?.addListBookMark(bookmarkRequest)

            } else {
                position?.let { mFYFCardsAdapter?.changeBookMark(it, 0) }
                mViewModel?.deleteListBookMark(bookmarkRequest)
            }
        }
    }

    /**
     * Same flow as onItemCrossClick, except that no ignore request is sent. The card is only
     * removed locally and the feed refetched.
     */
    override fun onListCrossClick(itemID: String?, position: Int?) {
        val finalPosition = position ?: 0
        uiScope.launch{
            if(finalPosition>=0 && finalPosition< mFYFDataList?.size?:0){
                val data = mFYFDataList?.get(finalPosition) as ForYouFeedDataItem
                MixPanelUtils.fyfItemExcludedEvent(data.activatedCategory?:0,data.selectedRule?:0)
            }
        }
        mFYFDataList?.removeAt(finalPosition)
        mFYFCardsAdapter?.notifyItemRemoved(finalPosition)
        hitApiFYF()
    }

    /**
     * Opens the admin list screen with the last flag set to true. That flag and the missing
     * analytics event are the only differences from onListCardClickForDetails.
     */
    override fun onListReadMoreClick(dataItem: ForYouFeedDataItem?, position: Int?) {
        mSelectedItem = dataItem
        mSelectedPosition = position ?: 0
        val category = dataItem?.type?:0
        val itemId= dataItem?.id ?: ""
        val imageUrl= dataItem?.image?.firstOrNull() ?: ""
        NavigationManager.goToAdminList(itemId,imageUrl,dataItem?.title ?: "",category,true,true, activity)
    }

    /**
     * Records whether the tap came from the all-section card, which decides how
     * updateFYFCardOnUnlock later handles the FindSectionRefresh event.
     */
    override fun onUnlockCategoryClick(category: Int?, isFromAllType: Boolean, position: Int?) {
        mIsAllSectionCardUnlockClicked = isFromAllType
        if (position != null) {
            mSelectedPosition = position
        }
        uiScope.launch {
            unlockCategory(category ?: 0)
        }
    }

    /**
     * The card is marked followed locally even when there is no network and no request is sent.
     * The follow request always passes true.
     */
    override fun onFollowUnFollowClick(dataItem: ForYouFeedDataItem?, position: Int?) {
        if (position != null) {
            mSelectedPosition = position
        }
        val followRequest = FollowRequest()
        followRequest.friendId = dataItem?.id
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.followUser(followRequest, true)
        }
        if (mSelectedPosition >= 0 && mSelectedPosition < mFYFDataList?.size ?: 0) {
            (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isFollowed = true
            mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
        }
    }

    /**
     * Builds a DataUserProfile from the card's names, picture and id, each defaulting to an empty
     * string, and opens that user's profile.
     */
    override fun onProfileVisitClick(dataItem: ForYouFeedDataItem?, position: Int?) {
        ioScope.launch{
            MixPanelUtils.fyfCardClickEvent(mCategory,dataItem?.selectedRule ?: 0)
        }

        if (position != null) {
            mSelectedPosition = position
        }
        val dataUserProfile = getUserProfileInfo(firstName = dataItem?.firstName ?: "", lastName = dataItem?.lastName ?: "" , profilePic =  dataItem?.profilePic ?: "", userId=  dataItem?.id ?: "")
        NavigationManager.navigateToUserProfile(activity, dataUserProfile.id, dataUserProfile)
    }

    override fun onPersonRecommendationVisit(dataItem: ForYouFeedDataItem?, position: Int?) {
        // Utils.getCategory maps the numeric category, with 0 when missing, and the result is sent
        // as a string in the category_type extra.
        val category : String = Utils.getCategory(dataItem?.activatedCategory ?: 0).toString()
        val mImgUrl = dataItem?.profilePic ?: ""
        val mUserName = dataItem?.firstName ?: ""
        val userID = dataItem?.id ?: ""
        msbCollectionScreen(category, mImgUrl, mUserName, userID)
    }

    /**
     * Navigate to MSB collection screen
     */
    private fun msbCollectionScreen(category: String, mImgUrl: String, mUserName: String, userID: String) {
        // Resets the global IS_FROM_PROFILE flag before the screen opens.
        Constants.IS_FROM_PROFILE = false
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 106)
        intent.putExtra("category_type", category)
        intent.putExtra("selected_tab", 991)
        intent.putExtra("accesspoint", "friendprofile")
        intent.putExtra("profile_image", mImgUrl)
        intent.putExtra("user_name", mUserName)
        intent.putExtra("_id", userID)
        intent.putExtra("coming_from_find_profile", true)
        // intent.extras returns a copy, so "data" holds only the extras put before this line.
        intent.putExtra("data", intent.extras)
        NavigationManager.showDetails(activity, intent)
    }

    private fun getUserProfileInfo(firstName: String, lastName: String, profilePic: String, userId: String): DataUserProfile {
        val dataUserProfile= DataUserProfile()
        dataUserProfile.firstName= firstName
        dataUserProfile.lastName= lastName
        dataUserProfile.profilePic= profilePic
        dataUserProfile.id= userId
        return dataUserProfile
    }

    /**
     * Hit Remove item api to stop that particular item form coming again.
     */
    fun ignoreItem(mItemID: String?) {
        // Without a network the ignore request is skipped silently, while the caller still removes
        // the card locally.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(false, IgnoreRequest(mItemID))
        }
    }

    private fun unlockCategory(category: Int?) {
        // Utils.singleClick gates the whole method. The unlock screen is fragment_type 149, with
        // category, user id and source flags in a "data" bundle. select_stream_genre is 0 when the
        // streaming step should show and 1 otherwise.
        if (Utils.singleClick()) {
            val bundle = Bundle()
            bundle.putInt("category", category ?: 0)
            bundle.putString("user_id", NavigationManager.userInfo?.data?.id ?:"")
            bundle.putBoolean("is_from_find", true)
            bundle.putBoolean("IS_FROM_FYF", true)
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 149)
            intent.putExtra("data", bundle)
            // For movies and series the streaming check starts first. If the user already has
            // streaming services the flag turns false at once, which gives 1 after the delay.
            // Otherwise the value depends on whether the filter response arrives within the wait.
            if (category == Utils.getCategoryInteger(Category.MOVIE) || category == Utils.getCategoryInteger(Category.SERIES)) {
                checkIfStreamingToShow()
                // This block chooses the extra and then sends the intent.
                uiScope.launch { // Wait for the streaming filter response before choosing the extra
                    delay(2000L)
                    if (mIsToShowStreamingOnUnlock) {
                        intent.putExtra("select_stream_genre", 0)
                    } else {
                        intent.putExtra("select_stream_genre", 1)
                    }
                    NavigationManager.showDetails(activity, intent)
                }
            } else {
                // Books, podcasts and any other category skip the streaming step and open at once
                // with 1.
                intent.putExtra("select_stream_genre", 1)
                NavigationManager.showDetails(activity, intent)
            }
        }
    }

    /*
     * Method to attach all the Options Observer
     */
    private fun attachObserver() {
        // Feed results go to ForYouFeedResponseObserver. Locked-carousel results decide between
        // the unlock card and the feed. The bookmark responses post SaveSectionApiRefresh only
        // when status is 1: removing an item bookmark posts true, and deleting a list bookmark
        // posts false.
        mViewModel?.responseForYouFeed?.observe(this, ForYouFeedResponseObserver(this))
        mViewModel?.responseLockedCarouselItems?.observe(this, { item->
            item?.let{
                it.lockedCarosuelKey?.let { checkIfCategoryIsAlreadyUnlocked(it) }
            }
        })
        mViewModel?.responseAddBookMark?.observe(this, SaveStatusObserver(this))
        mViewModel?.responseRemoveBookMark?.observe(this, { removeAddResponse ->
            if (removeAddResponse != null) {
                if (removeAddResponse.status == 1) {
                    EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryForBookMark,  true, mReferenceId))
                }
            }
        })

        mViewModel?.mResponseAddListBookMark?.observe(this,UnsaveStatusObserver(this))
        mViewModel?.mResponseDeleteListBookMark?.observe(this, { removeAddResponse ->
            if (removeAddResponse != null) {
                if (removeAddResponse.status == 1) {
                    EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryForBookMark,  false, mReferenceId))
                }
            }
        })

        // Non-empty streaming filter data means the unlock flow should show the streaming step. A
        // null response leaves the flag unchanged.
        mViewModel?.responseStreamingFilter?.observe(this, { response ->
            if (response != null) {
                mIsToShowStreamingOnUnlock = response.data?.isNotEmpty() ?: false
            }
        })

        // API errors and failures are shown in a snackbar only to logged-in users.
        mViewModel?.apiError?.observe(this, { error ->
            if (error != null && isUserLoggedIn()) {
                showSnackBar(error, activity)
            }
        })

        mViewModel?.isLoading()?.observe(this, { isLoading ->
            if (isLoading != null) {
                showLoading(isLoading!!)
            }
        })

        mViewModel?.onFailure?.observe(this, { throwable ->
            if (throwable != null && isUserLoggedIn()) {
                showSnackBar(ApiFailureTypes().getFailureMessage(throwable, activity), activity)
            }
        })
    }

    /*
     * Shows the feed list and appends the loaded cards when no single category is selected
     */
    internal fun checkCardType(listItems: List<ForYouFeedDataItem>){
        // Only the mixed feed (mCategory 0) appends. For any other category, or null, this method
        // leaves the list and views untouched.
        if(mCategory != null && mCategory==0){
            showRecyclerHideCategoryCard()
            // Appends to the shared list without notifying the adapter itself.
            mFYFDataList?.addAll(listItems)
        }
    }

    /**
     * A category counts as locked only when its recommendation count and its preferred-genre list
     * size are both 0, with missing values counted as 0. For example, movies with count 0 and 2
     * genres runs hitApiFYF and shows the feed, while 0 and 0 shows the unlock card. An mCategory
     * matching none of the four cases, such as 0, changes nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun checkIfCategoryIsAlreadyUnlocked(dataFYFCards: LockedCarosuelKey) {
        val moviesCount: Int = dataFYFCards.categoryRecommendationCount?.movies ?: 0
        val seriesCount: Int = dataFYFCards.categoryRecommendationCount?.series ?: 0
        val booksCount: Int = dataFYFCards.categoryRecommendationCount?.books ?: 0
        val podcastCount: Int = dataFYFCards.categoryRecommendationCount?.podcasts ?: 0

        val moviesGenreCount: Int = dataFYFCards.preferredGenre?.movies?.size ?: 0
        val seriesGenreCount: Int = dataFYFCards.preferredGenre?.series?.size ?: 0
        val booksGenreCount: Int = dataFYFCards.preferredGenre?.books?.size ?: 0
        val podcastGenreCount: Int = dataFYFCards.preferredGenre?.podcasts?.size ?: 0

        when(mCategory){
            Utils.getCategoryInteger(Category.MOVIE)->{
                if(moviesCount==0&&moviesGenreCount==0) {
                    //Show Lock screen
                    checkIfStreamingToShow()
                    hideRecyclerShowCategoryCard()
                    requireView().findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83C\uDF7F"
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =  resources.getString(R.string.fyf_unlock_category_card_text)
                    requireView().findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)?.setImageResource(R.drawable.ic_fyf_category_movie)
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =  resources.getString(R.string.fyf_unlock_category_movies)
                    // The description puts the category phrase in bold white between two plain
                    // parts.
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =  TextUtils.concat("Answer a few questions about\nyour ",Utils.setSpannableBold("movie preferences",context, "#FFFFFF"),"and\nwe’ll find movies you like")

                }else{
                    // When unlocked, this category's cards are fetched and the list replaces the
                    // unlock card.
                    hitApiFYF()
                    showRecyclerHideCategoryCard()
                }
            }
            Utils.getCategoryInteger(Category.SERIES)->{
                if(seriesCount==0&&seriesGenreCount==0){
                    checkIfStreamingToShow()
                    hideRecyclerShowCategoryCard()
                    requireView().findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83D\uDCFA"
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =  resources.getString(R.string.fyf_unlock_category_card_text)
                    requireView().findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)?.setImageResource(R.drawable.ic_fyf_category_tv_show)
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =  resources.getString(R.string.fyf_unlock_category_tv_shows)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =  TextUtils.concat("Answer a few questions about\nyour ",Utils.setSpannableBold("TV show preferences",context, "#FFFFFF"), "and\nwe’ll find TV shows you like")

                }else{
                    hitApiFYF()
                    showRecyclerHideCategoryCard()
                }
            }
            Utils.getCategoryInteger(Category.BOOK)->{
                if(booksCount==0&& booksGenreCount==0){

                    //Show Lock screen
                    hideRecyclerShowCategoryCard()
                    requireView().findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83D\uDCDA"
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text = resources.getString(R.string.fyf_unlock_category_card_text)
                    requireView().findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)?.setImageResource(R.drawable.ic_fyf_category_book)
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =  resources.getString(R.string.fyf_unlock_category_books)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =  TextUtils.concat("Answer a few questions about\nyour ",Utils.setSpannableBold("books preferences",context, "#FFFFFF"), "and\nwe’ll find books you like")

                }else{
                    hitApiFYF()
                    showRecyclerHideCategoryCard()
                }
            }
            Utils.getCategoryInteger(Category.PODCAST)->{
                if(podcastCount==0&& podcastGenreCount==0){
                    hideRecyclerShowCategoryCard()
                    requireView().findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83C\uDF99"
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text = resources.getString(R.string.fyf_unlock_category_card_text)
                    requireView().findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)?.setImageResource(R.drawable.ic_fyf_category_podcast)
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =  resources.getString(R.string.fyf_unlock_category_podcasts)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =  TextUtils.concat("Answer a few questions about\nyour ",Utils.setSpannableBold("podcast preferences",context, "#FFFFFF"), "and\nwe’ll find podcasts you like")

                }else{
                    hitApiFYF()
                    showRecyclerHideCategoryCard()
                }
            }
        }
    }

    /*
     * Skips the streaming step if the user already has streaming services, else loads the streaming filters.
     */
    private fun checkIfStreamingToShow() {
        // The user's saved streaming services are checked first: any non-empty list sets the flag
        // to false right away. Otherwise the filters are requested, and the
        // responseStreamingFilter observer sets the flag later.
        if (NavigationManager.userInfo != null && NavigationManager.userInfo!!.data != null
                && NavigationManager.userInfo!!.data!!.streamingServices != null && NavigationManager.userInfo!!.data!!.streamingServices!!.isNotEmpty()) {
            mIsToShowStreamingOnUnlock = false
        } else {
            uiScope.launch {
                getStreamingData()
            }
        }
    }

    internal suspend fun getStreamingData() {
        // Runs on the IO dispatcher and sends the region code as returned, without the
        // upper-casing that hitApiFYF applies.
        withContext(Dispatchers.IO) {
            if (Utils.isNetworkAvailable(mContent)) {
                val streamingFilterRequest = StreamingFilterRequest()
                streamingFilterRequest.countryCode = CurrentRegionHelper.getCurrentRegion(activity)
                mViewModel?.getStreamingFilters(streamingFilterRequest)
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so the badge views can be touched directly. A
     * null event or count hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNotiCount(notificationCount: NotificationCount?) {
        manageNotificationBatch(notificationCount?.notificationCount ?: 0)
    }

    private fun manageNotificationBatch(notificationCount: Int) {
        // Any count above 0 shows the formatted text; 0 or less hides the badge.
        if (notificationCount > 0) {
            mNotificationForFeedText?.text = Utils.getFormattedNotificationCount(notificationCount)
            mNotificationForFeedText?.makeVisibleIfNot()
        } else {
            mNotificationForFeedText?.makeGoneIfVisible()
        }
    }

    /*
     * Update FYF card with saved and rate data coming from details page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFYFCardOnSaveRateFromDetailsPage(fyfItemRefresh: FYFItemRefresh) {
        // Only one of the two flags may be set. Bookmark alone copies bookMarkValue. Rating alone
        // copies ratingValue and also clears the bookmark flag to 0. Both set or both clear does
        // nothing. The patched card is the last tapped one at mSelectedPosition.
        if (fyfItemRefresh.isBookMarked && !fyfItemRefresh.isRating) {
            if (mSelectedPosition >= 0 && mSelectedPosition < mFYFDataList?.size ?: 0) {
                (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isBookmarked =
                    fyfItemRefresh.bookMarkValue
                mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
            }
        } else if (!fyfItemRefresh.isBookMarked && fyfItemRefresh.isRating) {
            if (mSelectedPosition >= 0 && mSelectedPosition < mFYFDataList?.size ?: 0) {
                (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isRecommended =
                    fyfItemRefresh.ratingValue
                (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isBookmarked =
                    0
                mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
            }
        }
    }

    /*
     * Update FYF list card with bookmark data coming from list details page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFYFListCardFromListDetailsPage(fyfListRefresh: FYFListRefresh) {
        // Copies the bookmark value onto the card at mSelectedPosition if that index is still in
        // range.
        if (mSelectedPosition >= 0 && mSelectedPosition < mFYFDataList?.size ?: 0) {
            (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isBookmarked = fyfListRefresh.bookMarkValue
            mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
        }
    }

    /*
     * Update FYF card coming from find section unlock through All section cat unlock card
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFYFCardOnUnlock(findSectionRefresh: FindSectionRefresh) {
        // After an unlock tap from the all-section card, the card at mSelectedPosition gets the
        // unlock flag for the matching category, is redrawn and the feed is refetched. A category
        // outside the four sets no flag but still redraws and refetches.
        if(mIsAllSectionCardUnlockClicked){
            if (mSelectedPosition >= 0 && mSelectedPosition < mFYFDataList?.size ?: 0) {
                when (findSectionRefresh.category) {
                    Utils.getCategoryInteger(Category.MOVIE) -> (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isMoviesUnlocked = true
                    Utils.getCategoryInteger(Category.SERIES) -> (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isTVShowsUnlocked = true
                    Utils.getCategoryInteger(Category.BOOK) -> (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isBooksUnlocked = true
                    Utils.getCategoryInteger(Category.PODCAST) -> (mFYFDataList?.get(mSelectedPosition) as ForYouFeedDataItem).isPodcastUnlocked = true
                }
                mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
                hitApiFYF()
            }
            // Runs whether or not the position was in range.
            mFYFCardsAdapter?.notifyItemChanged(mSelectedPosition)
        }else{
            // Otherwise only a feed showing the unlocked category refetches and swaps the unlock
            // card for the list. The view check keeps requireView from throwing when the view is
            // gone.
            if(mCategory==findSectionRefresh.category) {
                hitApiFYF()
                if (view != null) {
                    showRecyclerHideCategoryCard()
                }
             }
        }
    }

    /**
     * Swaps the list for the unlock card; showRecyclerHideCategoryCard below does the opposite.
     */
    private fun hideRecyclerShowCategoryCard() {
        requireView().findViewById<RecyclerView>(R.id.recycler_for_you_feed)?.makeGoneIfVisible()
        requireView().findViewById<View>(R.id.layout_for_you_feed_category_unlock)?.makeVisibleIfNot()
    }

    private fun showRecyclerHideCategoryCard() {
        requireView().findViewById<RecyclerView>(R.id.recycler_for_you_feed)?.makeVisibleIfNot()
        requireView().findViewById<View>(R.id.layout_for_you_feed_category_unlock)?.makeGoneIfVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBottomCount(bottomCount: UpdateBottomNaviCount?) {
        // Persists the count under "noti_count", the key initViews reads. The badge is then
        // updated only when the count is not null.
        Preferences.prefs?.let { saveValue(it,"noti_count", bottomCount?.notificationCount) }
        bottomCount?.notificationCount?.let { manageNotificationBatch(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Clears mFirstTimeApiHit on every configuration change, before the superclass handles it.
        mFirstTimeApiHit = false
        super.onConfigurationChanged(newConfig)
    }

}

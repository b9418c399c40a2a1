/*
 * Shows the details screen for one podcast, movie, book or series item, chosen by the category and
 * referenceId arguments. onCreate builds the view models, registers for EventBus and attaches the
 * LiveData observers; onViewCreated reads the arguments, builds the info list and tab pager, wires
 * the clicks, then after 300 ms requests streaming services and the item details. The details
 * observer runs setValues, which fills the header, rebuilds the info rows for the category and
 * then requests reviews and sets rating and bookmark state. App bar offset changes and EventBus
 * rating updates restyle the bookmark, rate and share buttons from the shared mHasRating and
 * mIsBookMarked flags.
 */
package com.drarorex.ui.categoryDetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryInfoDetailsAdapter
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.OwnReview
import com.drarorex.data.SharedViewModel
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CastCrewData
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import android.os.Parcelable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.streamingService.StreamingServiceRequest
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.google.android.material.appbar.AppBarLayout
import unnamed.Preferences
import android.widget.Space
import androidx.core.content.ContextCompat
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.FYFItemRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import android.content.res.ColorStateList
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.drarorex.activities.YoutubePlayerActivity
import com.drarorex.utils.performClickAnimation
import android.util.TypedValue
import androidx.lifecycle.Observer
import com.drarorex.data.UpdateCountLocally
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImg
import com.drarorex.utils.security.ApiFailureTypes
import android.text.TextUtils
import android.util.Log
import com.drarorex.data.AboutText
import com.drarorex.data.Description
import com.drarorex.data.DetailLogoRating
import com.drarorex.data.StreamingServices
import com.drarorex.data.WaterMark
import com.drarorex.data.categorydetails.CastCrew
import com.drarorex.data.categorydetails.FeaturedList
import com.drarorex.data.categorydetails.MovieProperty
import com.drarorex.data.categorydetails.SeasonData
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.views.AutofitTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import java.util.Locale
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import kotlinx.android.synthetic.main.fragment_msb_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog
import com.drarorex.ui.categoryDetails.infoTAb.InfoTabFragment
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.utils.NoSwipeViewPager
import io.branch.referral.util.BranchEvent
import android.graphics.Typeface
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.utils.loadCharacterOnImageRound


/**
 * Many of the fields below start null and are filled either from the arguments in init or from the
 * details response in setValues, so code that reads them before the first response has to cope
 * with null.
 */
class MSBDetailsFragment : BaseFragment() {
    /**
     * Last details response, stored by setValues. The reviews observer forwards reviews to the
     * rating tab only when this is non-null, so reviews that arrive before any details response
     * are dropped.
     */
    internal var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    /**
     * Item id from the "referenceId" argument, set in init; it goes out with the details,
     * streaming, bookmark, share link, recommendation, cuisines dialog and review requests.
     */
    internal var mReferenceId: String? = null

    private var mTitle            : String            ?      = null
    private var mPosterUrl        : String            ?      = null
    /**
     * When this is non-empty, setValues leaves the poster as already loaded instead of loading the
     * first image of the response.
     */
    private var mPrePosterUrl: String? = null //this url is used to load the poster image when details screen is opened initially
    /**
     * Region from CurrentRegionHelper, set in init and sent as the country code of the streaming
     * service request.
     */
    private var mCurrentRegion    : String            ?      = null
    /**
     * Trailer url, or "" when the response has none; a tap on img_poster2 plays it through
     * lnr_btn_play when it is non-empty and opens the full poster image otherwise.
     */
    private var mYoutubeTrailer   : String            ?      = null

    /**
     * Scratch list reused by the series branch of setValues to hold the spoken languages that
     * remain once the original languages are removed.
     */
    private var mListOfLanguages: MutableList<String>? = null
    /**
     * Services from the latest streaming response with status 1, null entries dropped; setValues
     * hands them to the adapter for movies and series.
     */
    private var mStreamingList    : List<com.drarorex.data.streamingService.DataItem>? = null
    /**
     * Null until a streaming response with status 1 arrives. setValues adds the streaming row only
     * when this is true and reads it only while building rows, so a streaming response that lands
     * after the details response shows up on the next details response.
     */
    private var mHaveStreaming    : Boolean           ?      = null
    /**
     * Average everyone rating, set in setValues and recomputed locally by updateRating;
     * setEveryoneRating shows it, or "-" when it is not above zero.
     */
    private var mEveryOneRating   : Float                    = 0f
    /**
     * Number of ratings behind mEveryOneRating, from everyoneCount; updateRating multiplies the
     * two to get back a total it can add to or adjust.
     */
    private var mTotalInEveryOneRating: Int = 0
    /**
     * Set by setValues; true only when the response carries a shouts list and that list is empty.
     */
    private var mHasShoutData     : Boolean           ?      = null
    /**
     * Set to true on every details response by setValues.
     */
    private var mHasReviewsData   : Boolean           ?      = null
    /**
     * User recommendation id from the latest details response.
     */
    private var mRecommandationId : String            ?      = null
    /**
     * Item category from the "category" argument. hitApi, setRatingInfo, setRatingListFragValues
     * and the reply dialog use mCategory!!, so init must have set it before any of them run.
     */
    internal var mCategory: Category? = null
    /**
     * Reviews page number; hitApiFromBack resets it to 1 alongside its first-page review request.
     */
    private var mPageNo                                      = 1
    /**
     * Featured-list page last requested. loadMore increments it before calling hitApi(), and the
     * featured observer removes the loader row only when it is above 1, so the first page never
     * tries to remove one.
     */
    private var mPageNoForFeature: Int = 1

    /**
     * Fragment-scoped CategoryDetailsModel created in onCreate; every request in this class goes
     * through it and every result comes back through the observers in attachObserver.
     */
    internal var mViewModel: CategoryDetailsModel? = null // ui logic
    /**
     * Activity-scoped SharedViewModel; stays null when there is no activity at onCreate.
     */
    private var mSharedViewModel       : SharedViewModel?      = null
    private var mFirstTimeValue                              = true

    /**
     * Rows shown by CategoryInfoDetailsAdapter. The same instance is handed to the adapter, so
     * setData clears and refills it in place rather than replacing it; many rows are section
     * markers whose contents go into the adapter's own lists.
     */
    private var mInfoDataList: MutableList<Any?> = mutableListOf()
    /**
     * Pager adapter holding InfoTabFragment at page 0 and RatingListFragment at page 1;
     * setRatingListFragValues casts page 1.
     */
    private var mPagerAdapter: ViewPagerDetailsTabs? = null // details tabs adapter
    /**
     * Adapter for recycler_view_info, built in setInfoRecyclerViewList over mInfoDataList with the
     * suggestion, cast and load-more callbacks.
     */
    private var mInfoAdapter           : CategoryInfoDetailsAdapter? = null
    private var mFeaturedAdapter       : FeaturedListAdapter? = null
    /**
     * True when the "is_from_find" key is present; dismissing the rating dialog then also posts
     * UpdateRatedItem.
     */
    private var mFromFindSection: Boolean = false

    /**
     * Null until the first details response or bookmark result. The bookmark buttons send an add
     * request only when this is false, so while it is still null a tap sends a remove request.
     */
    internal var mIsBookMarked: Boolean? = null
    /**
     * Called through bookmarkRateUpdated after the rating dialog is dismissed and after a bookmark
     * add or remove succeeds.
     */
    private var mListener                  : BookMarkRateUpdateListener? = null
    /**
     * Passed to the rating dialog as its already-rated flag: the rate buttons set it false before
     * opening, the edit paths set it true.
     */
    var alreadyRated                                         = false

    /**
     * Id of the item passed in "msbrb_detail_data", handed to CreateListAddItemFragment as
     * "list_id"; stays null without that argument.
     */
    private var listId: String? = null
    /**
     * Logged-in user id read in onCreate; while it is null the profile request is skipped and
     * listCreatedItems stays empty.
     */
    private var mUserID                :String?        =      null
    /**
     * Tagged ids on the user's review: every details response appends to it, while updateRating
     * replaces it with the ids of a given or updated review.
     */
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null

    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem>? = null
    /**
     * User's review text from the details response, replaced by updateRating for given or updated
     * reviews.
     */
    private var mReviewMsg: String? = null
    /**
     * True when the "comment_id" argument is present; setValues opens the reply dialog on the
     * first details response and clears this, so later responses do not open it again.
     */
    private var isCommented: Boolean = false
    /**
     * User's own rating as last known; an UPDATED review subtracts it from the recomputed total
     * before adding the new rating, then stores the new one here.
     */
    private var mUserRatingGiven: Int = 0
    /**
     * User's lists from the profile response; addToNewListDialog hands them to the dialog only
     * when the list is non-empty.
     */
    var listCreatedItems             : List<DataItem>?     = null
    /**
     * Value of "IS_RATED", read only when "IS_BUZZED" is present; with isBuzz it picks the rating
     * tab over the buzz tab.
     */
    private var isRate                                       = false

    /**
     * Analytics status: setRatingInfo sets "rated" and manageBookMark sets "bookmarked" for an
     * unrated bookmarked item; the visit_item event sends whatever is set, null included.
     */
    private var mCurrentItemStatus : String? = null
    /**
     * Event category name derived from the "category" argument; used as mediatype in analytics and
     * passed to the share call.
     */
    private var mEventTrackCategory    : String?   = null
    /**
     * Selected tab code: the rating tab sets 101, the buzz tab 102 and the info tab 103.
     */
    private var mSelectedTab           : Int?      = 101
    /**
     * True when the "IS_FROM_FYF" key is present; bookmark and rating changes then post
     * FYFItemRefresh events.
     */
    private var mIsFromFYF: Boolean = false
    /**
     * Value of "IS_BUZZED"; picks the starting tab in init and the "For_BUZZ" variant of the reply
     * dialog in setValues.
     */
    private var isBuzz: Boolean = false
    /**
     * Start time taken in init; shareVisitingItemFireBaseEvent turns it into the screen_time
     * value.
     */
    private var mStartTime             : Long?     = null
    private var mFeaturedList          : ArrayList<ListDataItem>? = null
    /**
     * Starts false. Tab selection calls setExpanded(false) only while it is false, and
     * setRatingInfo calls showViewAsPerRating(true) only while it is true.
     */
    private var isAppBarCollapsed      : Boolean?  = false
    /**
     * Read from "IS_FROM_FYF_READ_MORE"; together with mIsFromFYF it opens the screen on the info
     * tab with the app bar collapsed.
     */
    private var mIsClickedOnReadMoreInFYF                    = false
    /**
     * Access point from the "accesspoint" argument, forwarded to the recommendation request, to
     * the next details screen and to analytics.
     */
    private var mAccessPoint           : String?   = null


    /**
     * Null until setRatingInfo runs, then true when the user's rating is above zero. Checks
     * compare with == true or == false, so while it is null neither the rated styling nor the
     * unrated scrim and width shrink apply.
     */
    var mHasRating: Boolean? = null
    /**
     * Rating reported by the dialog's onRated, or the user rating from the latest details
     * response; handed to mCallBackListener.ratingUpdated when the rating dialog is dismissed.
     */
    private var mUpdatedRating: Int = 0
    /**
     * Request built by the last bookmark tap; onConfirmed reuses it to send a remove.
     */
    internal var mRequestBookmark       : BookmarkRequest?  = null
        /**
         * Last absolute app bar offset seen; the offset listener redoes the button layout only
         * when the new offset differs from it.
         */
        private var mPreviousVerticalSet: Int = 0
    /**
     * Snapshot of the user's own review, built by setRatingInfo when the rating is above zero.
     */
    private var mOwnReview             : OwnReview?         = null
    private var mPostShareLink: String? = null    // shareable link of the post
    /**
     * Review object handed to the rating dialog; showRatingDialog resets its rating and message
     * each time so the dialog opens blank.
     */
    private var mUserRating            : UpdateReview?      = null
        /**
         * Set true in setRatingInfo and at the end of setValues; the next app bar offset callback
         * then relayouts the buttons once even when the offset is unchanged, and clears it.
         */
        private var mFirstTime: Boolean = false
    /**
     * Called when the rating dialog reports that the rating was deleted.
     */
    private var mListenerOnRatingDeleted : RatingDeleteUpdateFromDetailsPage?      = null
    /**
     * Told the new rating when the rating dialog is dismissed, and the bookmark state after a
     * bookmark change succeeds.
     */
    private var mCallBackListener      : BookMarkRatingUpdateListener?  = null
    /**
     * Comment count on the user's own review, from the details response.
     */
    private var mCommentCountOnOwnReview: Int = 0

    /**
     * Removes the bookmark with the last request built by a tap; does nothing when no tap has
     * built one yet.
     */
    private val onConfirmed: () -> Unit = {
        mRequestBookmark?.let { mViewModel?.removeBookMark(it) }
    }

    /**
     * Opens a recommended item's details in a new NavigationActivity, passing referenceId,
     * category (0 when the type is null), the access point and the first image under the same keys
     * init and preLoadDetailPostImage read. Null items are ignored.
     */
    private val onItemSelected = { item: RecommendData? ->
        if (item != null) {
            val bundle = Bundle()
            bundle.putString("referenceId", item.id)
            bundle.putInt("category", item.type ?: 0)
            bundle.putString("accesspoint",mAccessPoint)
            bundle.putString("detail_image", item.image?.firstOrNull())
            val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
            intent.putExtra("data", bundle)
            intent.putExtra("fragment_type", 101)
            NavigationManager.showDetails(getLifecycleActivity(), intent)
        }
    }

    /**
     * Requests recommendations for this item; when mReferenceId or mCategory is missing, the fixed
     * id and category number written here are sent instead.
     */
    private val executeRecommendationAPI: () -> Unit = {
        mViewModel?.executeRecommendationApi(mReferenceId ?: "1234",
            if (mCategory != null) Utils.getCategoryInteger(mCategory) else 20,mAccessPoint)
    }

    /**
     * Opens the list owner screen for a featured list row, using "" for a missing id, picture or
     * name and the current category number.
     */
    private val onSuggestionClick = { item: ListDataItem ->
        val userId    = item.id  ?: ""
        val picURL    = item.pic ?: ""
        val userName  = item.name?: ""
        val catInt    = Utils.getCategoryInteger(mCategory)
        NavigationManager.goToAdminList(userId, picURL, userName, catInt, false,false,getLifecycleActivity())
    }

    /**
     * Opens the cast member screen; a null item gives id 0 and empty strings, the item title is
     * the owner name, and castBoolean, set true on cast entries in setValues, is passed on as the
     * followed flag.
     */
    private val onCastCrewClick = { item: CastCrewData? ->
        val castId    = item?.id ?: 0
        val picUrl    = item?.profilePicture ?: ""
        val name      = item?.name?: ""
        val ownerName = mTitle?: ""
        val folllowed = item?.castBoolean?: false
        NavigationManager.goToActorDeepDive(castId, picUrl, name, ownerName,
            folllowed,getLifecycleActivity())
    }

    // Loads the next page of featured items
    private val loadMore = {
        mInfoAdapter?.addLoadMore()
        mPageNoForFeature++
        hitApi()
    }

    private val loadMoreFeature: () -> Unit = {}

    /**
     * Requests the user's profile so the userprofileResponse observer can fill listCreatedItems
     * for the add-to-list dialog; does nothing while mUserID is null.
     */
    fun getUserCreatedListData(){
        mUserID?.let {
            mViewModel?.getProfile(it)
        }
    }

    /**
     * Observers attached here use the fragment itself as lifecycle owner, so they stay attached
     * across view recreation; the view model must be created before attachObserver runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel       = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        mSharedViewModel = getLifecycleActivity()?.let {
            ViewModelProvider(it).get(SharedViewModel::class.java)
        }
        // Register EventBus
        EventBus.getDefault().register(this)
        // Must follow the view model assignment above, since each observe call goes through
        // mViewModel?. and would silently attach nothing while it is null.
        attachObserver()

        //get userID
        val profileData = NavigationManager.getUserInfo()
        // mUserID is set only when both the user info and its data are present; otherwise it stays
        // null and getUserCreatedListData does nothing.
        val userId = profileData?.data?.id
        if(userId != null) mUserID = userId
        getUserCreatedListData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the screen layout; every id looked up in init, setListener and the observers
        // belongs to it.
        return inflater.inflate(R.layout.fragment_msb_details, container, false)
    }

    /**
     * onDestroyView unregisters from EventBus while the fragment itself lives on, so a recreated
     * view registers again here; the isRegistered check prevents a second registration right after
     * onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // init must come first: it sets mCategory, the info adapter and the pager that
        // setListener, the requests and their observers rely on.
        init()
        setListener()
        // The 300 ms wait runs on the UI scope. Streaming is requested before details, but
        // setValues reads mHaveStreaming only when the details response arrives, whichever answer
        // comes first.
        getUiScope().launch {
            delay(300)
            hitStreamingService()
            hitApi(true)
        }
    }


    /**
     * Reads the arguments into fields, picks the podcast or standard poster views, preloads the
     * poster, builds the info list and pager, selects the starting tab from the FYF and buzz
     * flags, and loads the user's picture into the rating avatar.
     */
    private fun init() {
        mListOfLanguages = mutableListOf<String>()
        mStartTime = Utils.getStartTime()
        // Falls back to 0 when there are no arguments or no "category" key.
        val args = (arguments?.getInt("category") ?: 0)
        mCategory = Utils.getCategory(args)

        // The category name and event category are written into Utils-level state as well as into
        // this fragment.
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

        // Needed later by hitStreamingService, which runs after the delay in onViewCreated.
        mCurrentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        // Relies on mCategory set above, because loadPostImage chooses the podcast or standard
        // poster views by category.
        preLoadDetailPostImage()
        // The adapter has to exist before any details response, since setValues fills its section
        // lists through mInfoAdapter?.
        setInfoRecyclerViewList()
        setupViewPager()

        // Pulling to refresh is turned off; the isLoading observer still uses the layout's spinner
        // as a loading indicator.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        // Fresh review object and tag lists for this view; mUserTaggedIdList is refilled from the
        // details response.
        mUserRating = UpdateReview()
        mReviewTaggedIdsList = mutableListOf<TaggedIdsItem>()
        mBuzzTaggedIdsList = mutableListOf<TaggedIdsItem>()
        mUserTaggedIdList = mutableListOf<TaggedIdsItem>()
        mReferenceId = arguments?.getString("referenceId")
        mAccessPoint = arguments?.getString("accesspoint")

        // Only the presence of "comment_id" matters here; setValues reads the id and
        // "recommendation_id" itself when it opens the reply dialog.
        if (arguments != null && arguments!!.containsKey("comment_id")) {
            isCommented = true
        }

        // Both flags test key presence only, so a key stored with the value false still counts as
        // true.
        mFromFindSection = arguments?.containsKey("is_from_find") ?: false
        mIsFromFYF = arguments?.containsKey("IS_FROM_FYF") ?: false
        // getBoolean gives false when the key is missing.
        mIsClickedOnReadMoreInFYF =
            if (arguments == null) mIsClickedOnReadMoreInFYF else arguments!!.getBoolean("IS_FROM_FYF_READ_MORE")

        // With IS_BUZZED present: buzzed and rated opens the rating tab (1) with the app bar
        // collapsed, buzzed only opens the buzz tab (2), and not buzzed opens the info tab (0).
        if (arguments != null && arguments!!.containsKey("IS_BUZZED")) {
            isBuzz = arguments?.getBoolean("IS_BUZZED") ?: false
            isRate = arguments?.getBoolean("IS_RATED") ?: false

            if (isBuzz) {
                if (isRate) {
                    showWhichRecyclerView(1)
                    if (isAppBarCollapsed == false) requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                        ?.setExpanded(false)
                } else {
                    showWhichRecyclerView(2)
                }
            } else {
                showWhichRecyclerView(0)
            }
        }
        // Runs after the buzz block, so an FYF read-more launch ends on the info tab with tab code
        // 103 whatever the buzz flags chose.
        if (mIsFromFYF && mIsClickedOnReadMoreInFYF) {
            if (isAppBarCollapsed == false) requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                ?.setExpanded(false)
            mSelectedTab = 103
            showWhichRecyclerView(0)
        }
        // A passed inspiration or library item replaces the preloaded poster with its first image;
        // with no images the url is "", which loadPostImage treats as no poster. The item id
        // becomes listId.
        if (arguments != null && arguments!!.containsKey("msbrb_detail_data")) {
            val data = arguments?.getParcelable<Parcelable>("msbrb_detail_data")
            if (data is com.drarorex.data.inspiration.DataItem) {
                var imageList: List<String>? = null
                data.image?.let { images ->
                    imageList = images
                }
                var imageURL = ""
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

        // Avatar for the submit-rating view at 50 by 50, with the trimmed first and last name used
        // for the initials case.
        val userInfo = NavigationManager.getUserInfo()
        val userProfile: String = userInfo?.data?.profilePic ?: ""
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
        // Loads "detail_image" straight away, before any request, and keeps it in mPrePosterUrl so
        // setValues does not reload the poster. A missing key loads "", and no arguments load
        // nothing.
        arguments?.let {
            val largePosterUrl = it.getString("detail_image")
            mPrePosterUrl = it.getString("detail_image")
            loadPostImage(largePosterUrl ?: "")
        }
    }

    //set a fixed height and width for the poster image
    private fun setImageViewHeight(
    ) {
        // Gives img_poster the size Utils.convertPixelsToDp returns for 248 on both sides, then
        // FIT_XY scaling, which stretches the image to fill that square whatever its aspect ratio.
        val relativeLayoutParams =
            requireView().findViewById<AppCompatImageView>(R.id.img_poster).layoutParams as ConstraintLayout.LayoutParams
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

    /**
     * Builds the details request. The location is a bracketed pair of the stored "lat" and "long"
     * floats, 0.0 when unset, so 12.5 and 77.25 give "[12.5,77.25]". The category is forced
     * non-null, so init must have set mCategory.
     */
    fun hitApi(showLoader: Boolean) {

        val lat =
            "[${Preferences.prefs?.getFloat("lat", 0.0f)},${Preferences.prefs?.getFloat("long", 0.0f)}]"
        val mCategoryDetailsRequest = CategoryDetailsRequest().apply {
            category = Utils.getCategoryInteger(mCategory!!)
            postId = mReferenceId
            lat_lng = lat
            is_paginate = 1
        }

        // When Utils.isNetworkAvailable reports no connection, hitApiDetailsMSB drops the request
        // without any message.
        hitApiDetailsMSB(mCategoryDetailsRequest, showLoader)
    }

    /**
     * Requests streaming services for the item and region only when a connection is reported;
     * otherwise mHaveStreaming keeps its value and no streaming row is added.
     */
    private fun hitStreamingService() {
        if (Utils.isNetworkAvailable(mContent)) {
            val streamingServiceRequest = StreamingServiceRequest()
            streamingServiceRequest.postId = mReferenceId
            streamingServiceRequest.countryCode = mCurrentRegion
            mViewModel?.streamingService(streamingServiceRequest)
        }
    }

    /**
     * Sends the details request only when a connection is reported; its result comes back through
     * the response observer, which runs setValues.
     */
    private fun hitApiDetailsMSB(
        mCategoryDetailsRequest: CategoryDetailsRequest, isToShowLoader: Boolean
    ) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getDetails(mCategoryDetailsRequest, isToShowLoader)
        }
    }

    /**
     * Shows the own rating layout and its divider for every category except podcasts, which hide
     * them in init and setValues.
     */
    private fun addUserRatingInfo(rating: Int) {
        if (mCategory != Category.PODCAST) {
            if (requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating) != null) requireView().findViewById<LinearLayout>(
                R.id.layout_ownrating_rating
            ).makeVisible()
            if (requireView().findViewById<View>(R.id.divider3) != null) requireView().findViewById<View>(
                R.id.divider3
            ).makeVisible()
        }
    }


    /**
     * Opens the rating dialog with this item's id, category, poster and title. Its dismissal
     * switches to the rating tab, plays the animation, tells both listeners and posts refresh
     * events; its onRated callback stores the rating that dismissal then reports.
     */
    fun showRatingDialog(referenceId: String?, checkAlreadyRated: Boolean) {
        // The shared review object is cleared so the dialog does not reopen with the previous
        // rating or text.
        mUserRating?.rating = 0
        mUserRating?.message = ""

        val dialog = ShowRatingDialog.newInstance(referenceId ?: "",
            Utils.getCategoryInteger(mCategory), mUserRating, "postdetail",
            mPosterUrl, checkAlreadyRated, mTitle ?: "", false)

        // The dialog is shown only when an activity with a fragment manager is available; the
        // three listeners below are attached either way.
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            dialog.show(ft, ShowRatingDialog::class.java.name)
        }

        dialog.setListener(object : ShowRatingDialog.DialogListener {

            override fun showProgress(isShown: Boolean) {
                showLoading(isShown)
            }

            override fun onDismiss() {
                showWhichRecyclerView(1)
                showKettiAnimation()
                mListener?.bookmarkRateUpdated(true)
                mCallBackListener?.ratingUpdated(mUpdatedRating)
                // Only screens opened from the find section receive UpdateRatedItem.
                if (mFromFindSection) {
                    EventBus.getDefault().post(UpdateRatedItem(Utils.getCategoryInteger(mCategory), mReferenceId))
                }

                // Posts a save-section refresh for this category and item and an empty
                // SaveRatingRequest to other subscribers.
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                EventBus.getDefault().post(SaveRatingRequest())
                // The FYF refresh posted here differs from the one posted on rating deletion only
                // in its last argument.
                if (mIsFromFYF) {
                    EventBus.getDefault().post(FYFItemRefresh(false, 0, true, 1))
                }
            }
        })

        dialog.setListenerOnRatingDeleted(object : ShowRatingDialog.RatingDialogListener {
            override fun onRatingDeleted() {
                if (mIsFromFYF) {
                    EventBus.getDefault().post(FYFItemRefresh(false, 0, true, 0))
                }
                mListenerOnRatingDeleted?.onRatingDeletedOnDetailsPage()
            }
        })

        dialog.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            // Stored so onDismiss can hand the latest rating to mCallBackListener.
            override fun onRated(rateCount: Int) {
                mUpdatedRating = rateCount
            }
        })

    }

    /**
     * Opens the buzz dialog in "ADD" mode for the item and its poster; on dismissal it switches to
     * the buzz tab and reloads details without the loader.
     */
    private fun showBuzzDialog(referenceId: String?) {
        val dialog = ShowBuzzDialog.newBuzzInstance(referenceId,
            Utils.getCategoryInteger(mCategory), "ADD", mPosterUrl)
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) dialog.show(ft, ShowBuzzDialog::class.java.name)

        dialog.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(show: Boolean) {
                showLoading(show)
            }

            override fun onDissmiss() {
                showWhichRecyclerView(2)
                hitApi(false)
            }

        })
    }

    /**
     * SCROLL lets the collapsing toolbar scroll away with the content and SNAP settles it fully
     * open or fully closed; assigning layoutParams back applies the new flags.
     */
    fun makeScrollOn() {
        val params = (view?.findViewById<View>(R.id.htab_collapse_toolbar) as CollapsingToolbarLayout)
            .layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        view?.findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)!!.layoutParams = params
    }

    /**
     * Flags of 0 pin the collapsing toolbar so it no longer scrolls with the content.
     */
    fun makeScrollOff() {
        val params = (view?.findViewById<View>(R.id.htab_collapse_toolbar) as CollapsingToolbarLayout)
            .layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        view?.findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)!!.layoutParams = params

    }

    /**
     * Sets the width, text size and look of the bookmark, rate and share buttons
     */
    private fun setButtonsLayoutMargin(width: Int) {
        // width is the absolute app bar offset passed by the offset listener. All work is skipped
        // when layout_submit_rating is absent.
        if (view?.findViewById<View>(R.id.layout_submit_rating) != null) {

            // The margin is a quarter of the offset. Unrated items shrink the button by a fifth of
            // that margin, never below 42: with a button width of 120 and an offset of 200, the
            // margin is 50, the width drops by 10 to 110 and labels keep size 15; at offset 400 it
            // drops to 100.
            val buttonMargin = (width * 0.25).toFloat()
            var buttonWidth = mButtonWidth.toFloat()
            if (mHasRating == false) buttonWidth -= (buttonMargin) * 20 / 100
            if (buttonWidth < 42) buttonWidth = 42f

            // Labels are hidden when the buttons are too narrow
            val textSize = if (buttonWidth < 85) 0f else 15f
            view?.findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)!!.textSize = textSize

            // White label on the bg_save_btn background when bookmarked, night blue on the white
            // background otherwise.
            val color = if (mIsBookMarked == true)
                ContextCompat.getColor(context!!, R.color.white)
            else
                ContextCompat.getColor(context!!, R.color.night_blue)
            view?.findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)!!.setTextColor(color)


            // Rated items turn the bookmark slot into a share button: share icon, white
            // background, the spacer shown and the icon padded by 4sdp.
            if (mHasRating == true) {
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setImageResource(R.drawable.ic_create_list_share)
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.layoutParams.width =
                    Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.requestLayout()
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.VISIBLE
                val padding = resources.getDimensionPixelOffset(R.dimen._4sdp)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(padding,
                    padding, padding, padding)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()

            } else {

                // Unrated items: icon and background follow mIsBookMarked, the spacer goes and
                // padding is removed; the rate button below gets the same width and label size.
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setImageResource(
                    if (mIsBookMarked == true) {
                        R.drawable.ic_bookmark_white
                    } else {
                        R.drawable.ic_not_bookmark_new
                    })

                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.background =
                    if (mIsBookMarked == true) {
                        ContextCompat.getDrawable(context!!, R.drawable.bg_save_btn)
                    }
                    else {
                        ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                    }
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.layoutParams.width =
                    Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.requestLayout()


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.GONE
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(0, 0, 0, 0)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()


                // Only unrated items style the rate button, since setRatingInfo hides it for rated
                // ones.
                view?.findViewById<SfuiRegularTextView>(R.id.txtRate)!!.textSize = textSize
                view?.findViewById<SfuiRegularTextView>(R.id.txtRate)!!.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
                view?.findViewById<AppCompatImageView>(R.id.img_rate_icon)!!.setImageResource(R.drawable.ic_rate_tick_icon)
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.layoutParams.width = Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.requestLayout()


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.GONE
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(0, 0, 0, 0)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()
            }

            // The third button, labelled from R.string.List in setRatingInfo, is styled the same
            // way in both cases.
            view?.findViewById<SfuiRegularTextView>(R.id.txtShare)!!.textSize = textSize
            view?.findViewById<SfuiRegularTextView>(R.id.txtShare)!!.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
            view?.findViewById<AppCompatImageView>(R.id.img_buzz_icon)!!.setImageResource(R.drawable.plus_profile_list)
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.layoutParams.width = Utils.toDP(context!!, buttonWidth.toInt())
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.requestLayout()



        }
    }




    /**
     * show is true when the app bar is fully collapsed. Collapsed and rated shows the edit-rating
     * row with the user's avatar; collapsed and unrated shows the circular buttons; expanded shows
     * the submit-rating bar. The isAdded check stops app bar callbacks from touching views once
     * the fragment is detached.
     */
    private fun showViewAsPerRating(show: Boolean) {

        if (!isAdded) return

        if (show) {
            /* if user has rating */
            if (mHasRating == true) {
                // Both bookmark icons become the share icon and the bookmark slot becomes a white
                // share button.
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                // The circle's tint follows the dark theme setting.
                if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext)) {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.backgroundTintList =
                        lifecycleActivity?.let { color ->
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    color, R.color.dark_mode_common_color
                                )
                            )
                        }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.backgroundTintList =
                        lifecycleActivity?.let { color ->
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    color, R.color.white
                                )
                            )
                        }
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.text =
                    getText(R.string.share)
                // The circular rate button is hidden because the item already has a rating.
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.makeGone()


                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.VISIBLE
                val iconPadding = resources.getDimensionPixelOffset(R.dimen._4sdp)


                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()

                // The edit count and label appear while the bookmark icon and text go, since the
                // profile picture takes their place.
                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)?.makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)?.makeVisible()

                requireView().findViewById<CircleImageView>(R.id.img_profile).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).makeGoneIfVisible()


                // Both avatars use the cached "profile_image" preference; an empty value makes
                // loadProfilePic draw initials instead.
                val profileImage = Preferences.prefs?.getString("profile_image", "")
                val firstName = NavigationManager.userInfo?.data?.firstName
                val lastName = NavigationManager.userInfo?.data?.lastName

                loadProfilePic(
                    profileImage,
                    firstName,
                    lastName,
                    requireView().findViewById<CircleImageView>(R.id.img_profile)
                )
                loadProfilePic(
                    profileImage,
                    firstName,
                    lastName,
                    requireView().findViewById(R.id.img_profile_detail_edit_rating)
                )

                // Collapsed and rated: of the three button groups only the edit and add-to-list
                // row stays visible.
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGoneIfVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                    ?.makeVisibleIfNot()

                requireView().findViewById<View>(R.id.layout_circulers_buttons)
                    ?.makeGoneIfVisible()

            } else {
                // Collapsed and unrated: the circular buttons show, and the bookmark icon follows
                // mIsBookMarked.
                if (mIsBookMarked == true) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_bookmark_white)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_not_bookmark_new)
                }
                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                    ?.makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                    ?.makeGoneIfVisible()
                requireView().findViewById<CircleImageView>(R.id.img_profile)
                    .makeGoneIfVisible()
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGone()
                requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                    ?.makeGoneIfVisible()

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).makeVisible()


            }
        } else {
            // Expanded and rated: only icons, spacer and padding change here; the button groups
            // are set below for both rated and unrated items.
            if (mHasRating == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)?.setImageResource(R.drawable.ic_create_list_share)

                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.VISIBLE
                val iconPadding = resources.getDimensionPixelOffset(R.dimen._4sdp)

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()
            } else {
                // Expanded and unrated: the bookmark icon follows its state, padding and spacer
                // go, and the edit views and avatar are hidden.
                if (mIsBookMarked == true) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_bookmark_white)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_not_bookmark_new)
                }
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()

                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.GONE

                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                    ?.makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                    ?.makeGoneIfVisible()
                requireView().findViewById<CircleImageView>(R.id.img_profile)
                    .makeGoneIfVisible()

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .makeVisibleIfNot()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                    .makeVisible()


            }
            // Whenever the app bar is not fully collapsed, the submit-rating bar shows and the
            // other two button groups are hidden.
            requireView().findViewById<View>(R.id.layout_submit_rating)?.makeVisible()
            requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                ?.makeGoneIfVisible()

            requireView().findViewById<View>(R.id.layout_circulers_buttons)
                ?.makeGone()

        }

    }



        // Wires up the click and scroll listeners of the details screen.
        private fun setListener() {


            // Shares through shareFunctionalityControl, which may first request a link and share
            // once it arrives.
            requireView().findViewById<AppCompatImageView>(R.id.img_share).setOnClickListener {
                shareFunctionalityControl()
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_options_background)
                    ?.setOnClickListener(MSBDetailsClickListener(this))


            // The offset i is 0 when fully expanded and -totalScrollRange when fully collapsed.
            // Layout work runs only when the offset changes, or once more when mFirstTime is set.
            requireView().findViewById<AppBarLayout>(R.id.htab_appbar)
                    ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                        val scrollRange: Int = Math.abs(i)
                        if (mFirstTime) {
                            mFirstTime = false
                            setButtonsLayoutMargin(scrollRange)
                        }

                        if (mPreviousVerticalSet != scrollRange) {
                            mPreviousVerticalSet = scrollRange
                            setButtonsLayoutMargin(scrollRange)

                            // Only the exact end counts as collapsed: with a range of 600, i =
                            // -600 is collapsed while -599 still takes the expanded branch.
                            if ((Math.abs(i) - appBarLayout.totalScrollRange) == 0) {
                                //  Collapsed
                                showViewAsPerRating(true)
                                // Unrated items get a dimmed scrim when collapsed and a
                                // transparent one otherwise; rated items keep whatever scrim they
                                // had.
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

            // Opens the player activity with the stored trailer url; setValues hides this button
            // when the response has no trailer.
            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.setOnClickListener {
                startActivity(Intent(lifecycleActivity as Context, YoutubePlayerActivity::class.java).putExtra("YOUTUBE_URL", mYoutubeTrailer))
            }
            // goBack is distinct from img_back below, which calls the activity's onBackPressed.
            requireView().findViewById<ConstraintLayout>(R.id.back_button).setOnClickListener {
                goBack()
            }
            // Both rate buttons open the dialog as a new rating, with alreadyRated false.
            requireView().findViewById<LinearLayout>(R.id.layout_rate)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_rate)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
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

            // This slot opens the add-to-list dialog, matching its List label, without a click
            // animation.
            requireView().findViewById<LinearLayout>(R.id.layout_share)?.setOnClickListener { addToNewListDialog() }

            requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.let { it1 ->
                    performClickAnimation(it1, false)
                }
                addToNewListDialog()
            }

            // Each tab button collapses the app bar while isAppBarCollapsed is false, stores its
            // tab code and switches the visible section.
            requireView().findViewById<LinearLayout>(R.id.text_new_rating)?.setOnClickListener {
                if (isAppBarCollapsed == false) {
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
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
            // The bookmark slot does three jobs by state: edit the rating while the edit label is
            // visible, share when rated, and otherwise toggle the bookmark. Without a connection
            // the toggle does nothing; an add carries the category type, a remove only the id.
            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                if (requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit).visibility == View.VISIBLE) {
                    alreadyRated = true
                    showRatingDialog(mReferenceId, alreadyRated)
                } else {
                    if (mHasRating == true) {
                        shareFunctionalityControl()
                    } else {
                        if (Utils.isNetworkAvailable(mContent)) {
                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId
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


            // Edit paths open the dialog with alreadyRated true.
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

            // Same bookmark toggle without the edit or share checks; the buttons restyle only when
            // the add or remove observer reports success.
            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.let { it1 ->
                    performClickAnimation(it1, true)
                }
                if (Utils.isNetworkAvailable(mContent)) {
                    mRequestBookmark = BookmarkRequest()
                    mRequestBookmark?.referenceid = mReferenceId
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

            // The tap on img_posterPodcast2 animates img_posterPodcast; the full image opens only
            // once a poster url is known.
            requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast2)
                    ?.setOnClickListener {
                        requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast)
                                ?.let { it1 ->
                                    performClickAnimation(it1, true)
                                }
                        if (mPosterUrl != null) {
                            showFullViewImageDialog(mPosterUrl!!)
                        }

                    }

            // Without a trailer the poster opens full size; with one, the tap is forwarded to the
            // play button.
            requireView().findViewById<AppCompatImageView>(
                    R.id.img_poster2
            )?.setOnClickListener {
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
         * Resets paging and requests the first reviews page; the reviews observer forwards it to
         * the rating tab only when a details response is stored, which setValues does before
         * calling this.
         */
        fun hitApiFromBack() {
            mPageNo = 1
            mViewModel?.getMoreReviews(1, mReferenceId, false)

        }

    /**
     * Connects the view model streams to the screen. Details, bookmark, share link and streaming
     * results update fields and views; errors and failures become snack bars; recommendation
     * results and errors both end in a list for the adapter, empty on failure.
     */
    private fun attachObserver() {

        mViewModel?.responseFeature?.observe(this, Observer { responseone ->
            responseone?.apply {

                // Pages after the first drop the loader row that loadMore added.
                if (mPageNoForFeature > 1) {
                    mInfoAdapter?.removeLoader()
                }

                this.data?.let {
                    it.let {
                        // New featured items are appended after earlier pages rather than
                        // replacing them.
                        mInfoAdapter?.addDataToFeaturedListForPagination(it)
                    }
                }

                val countS = this.data
                // Fewer items than LOAD_MORE_LIMIT marks the last page: if the limit were 10, a
                // page of 7 passes true and a page of 10 passes false. A null page counts as 0.
                mInfoAdapter?.updateLoadMore((countS?.size
                        ?: 0) < Constants.LOAD_MORE_LIMIT)
                mInfoAdapter?.notifyDataSetChanged()
            }
        })

        // Reviews go to the rating tab together with the stored details response.
        mViewModel?.reviewsListResponse?.observe(
            this, Observer { responseData ->
                responseData?.let {
                    mCategoryDetailsResponse?.let { it1 ->
                        setRatingListFragValues(
                            it,
                            it1
                        )
                    }
                }
            }
        )

        mViewModel?.userprofileResponse?.observe(this, Observer { response ->
            response?.apply {

                // The user's lists, later offered by the add-to-list dialog.
                val listItem = response.data?.listData
                listCreatedItems = listItem
            }
        })


        //show cuisinness tag
        mViewModel?.mShowCuisinesTag?.observe(
            this,
            Observer { response ->
                response?.apply {
                    // The cuisines dialog opens only for a non-empty tag list and only while an
                    // activity is attached.
                    this.data?.let {
                        if (it.isNotEmpty()) {
                            val dialog = AddCuisinesDialog.newInstance(Utils.getCategoryInteger(mCategory), mReferenceId)
                            val fragment = activity?.supportFragmentManager?.beginTransaction()
                            fragment?.let { it1 ->
                                dialog.show(it1, AddCuisinesDialog::class.java.name)
                            }
                        }
                    }
                }
            })

        //category details
        mViewModel?.response?.observe(this, Observer { responseone ->
            responseone?.apply {
                // Appended, not replaced, on every details response.
                this.data?.userTaggedIdsList?.let {
                    mUserTaggedIdList?.addAll(it)
                }
                // The poster becomes tappable only after setValues has filled the screen from the
                // first details response.
                setValues(responseone)
                val ivPoster = requireView().findViewById<AppCompatImageView>(R.id.img_poster)
                ivPoster?.isClickable = true
            }
        })


        mViewModel?.responseAddBookMark?.observe(this, Observer { status ->
            status?.apply {
                // Status 1 means success; other statuses leave the bookmark state and buttons as
                // they were.
                if (status.status == 1) {
                    // A successful add updates local counts, logs analytics, sets the flag,
                    // restyles the buttons, posts refresh events and tells both listeners; FYF
                    // screens also get an FYFItemRefresh.
                    EventBus.getDefault().post(UpdateCountLocally(true))
                    addBokkmarkAnalytics()
                    mIsBookMarked = true

                    manageBookMark(true)
                    EventBus.getDefault().post(BookmarkRequest(null, null, 3, null))
                    EventBus.getDefault()
                        .post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                    updateReviewAndBookmarkData(ReveiwBookmarActionType.BOOKMARKED)
                    mListener?.bookmarkRateUpdated(isBookMark = true)
                    mCallBackListener?.bookMarkUpdated(isBookMark = true)

                    if (mIsFromFYF)
                        EventBus.getDefault().post(FYFItemRefresh(true, 1, false, 0))
                }
            }
        })

        mViewModel?.responseRemoveBookMark?.observe(this, Observer { status ->
            //remove bookmark
            status?.apply {
                if (status.status == 1) {
                    // Mirrors the add case with false, without the analytics call.
                    EventBus.getDefault().post(UpdateCountLocally(false))
                    mIsBookMarked = false
                    manageBookMark(false)
                    EventBus.getDefault().post(BookmarkRequest(null, null, 3, null))
                    EventBus.getDefault()
                        .post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                    updateReviewAndBookmarkData(ReveiwBookmarActionType.UNBOOKMARKED)
                    mListener?.bookmarkRateUpdated(isBookMark = false)
                    mCallBackListener?.bookMarkUpdated(isBookMark = false)

                    if (mIsFromFYF)
                        EventBus.getDefault().post(FYFItemRefresh(true, 0, false, 0))

                }
            }
        })

        //report comment api
        mViewModel?.responseReportComment?.observe(this, Observer { status ->
            status?.apply {
                // Only a successful report shows its message.
                if (status.status == 1)
                    showSnackBar(status.message, context = activity)
            }
        })

        //share link api
        mViewModel?.responseShareableLink?.observe(this, Observer { link ->
            link?.apply {
                // The link is stored so later shares skip the request; the shared message is the
                // share text, a space, then the link.
                if (link.status == 1) {
                    mPostShareLink = link.link
                    val msg = "$mShareText $mPostShareLink"
                    NavigationManager.share(
                        activity,
                        getString(R.string.view_post), msg, mEventTrackCategory
                    )
                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer { apiError ->
            apiError?.apply {
                // The error text is shown as a snack bar.
                showSnackBar(this, context = activity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer { isLoading ->
            isLoading?.apply {
                // The loading state drives the swipe refresh spinner even though pulling is
                // disabled.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = this

            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            it?.apply {
                // ApiFailureTypes turns the failure into a message for the snack bar.
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        this,
                        context = activity
                    ), context = activity
                )
            }
        })

        //streaming service flag is false only when the service list is empty
        mViewModel?.responseStreamingService?.observe(this, Observer { streamingServiceResponse ->
            streamingServiceResponse?.apply {
                // A status other than 1 leaves both fields unchanged; null data keeps
                // mStreamingList null yet sets mHaveStreaming true.
                if (status == 1) {
                    mStreamingList = this.data?.filterNotNull()
                    mHaveStreaming = (this.data?.isEmpty() != true)
                }
            }
        })

        mViewModel?.responseRecommendationData?.observe(this, Observer {
            it?.let {
                // A status other than 1 hands the adapter an empty list.
                if (it.status != 1)
                    setRecommendationItemList(ArrayList())
                else
                    setRecommendationItemList(it.mData)
            }
        })

        mViewModel?.recommendationApiError?.observe(this, Observer {
            // A recommendation error also hands the adapter an empty list.
            if (it != null)
                setRecommendationItemList(ArrayList())
        })
    }


    /**
     * Records url as mPosterUrl, which the rating, buzz and add-to-list dialogs use, then loads a
     * blurred copy into image_movie and the poster with its shimmer, using the podcast views for
     * podcasts. An empty url loads "" into both. Without a context only the loading is skipped.
     */
    private fun loadPostImage(url: String) {
        mPosterUrl = url

        context?.apply {
            when {

                mCategory == Category.PODCAST -> {
                    if (url.isNotEmpty()) {

                        requireView().findViewById<AppCompatImageView>(R.id.image_movie)?.let {
                            it.loadBlurryImg(
                                url
                            )
                        }
                        requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast).loadImageWithShimmer(
                            url, requireView().findViewById(R.id.shimmer_layoutPodcast)
                        )
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_posterPodcast).loadImageWithShimmer(
                            "", requireView().findViewById(R.id.shimmer_layoutPodcast)
                        )
                        requireView().findViewById<AppCompatImageView>(R.id.image_movie)
                            ?.let {
                                it.loadImg(
                                    "", this, 0
                                )
                            }
                    }
                }

                else -> {
                    if (url.isNotEmpty()) {
                        requireView().findViewById<AppCompatImageView>(R.id.image_movie)?.let {
                            it.loadBlurryImg(
                                url
                            )
                        }
                        requireView().findViewById<AppCompatImageView>(R.id.img_poster).loadImageWithShimmer(
                            url, requireView().findViewById(R.id.shimmer_layout)
                        )
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_poster).loadImageWithShimmer(
                            "", requireView().findViewById(R.id.shimmer_layout)
                        )
                        requireView().findViewById<AppCompatImageView>(R.id.image_movie)
                            ?.let {
                                it.loadImg(
                                    "", this, 0
                                )
                            }
                    }
                }
            }
        }
    }

    /**
     * Converts a dp value to pixels through the display metrics and truncates: 10 at density 2.75
     * gives 27.5, returned as 27.
     */
    fun Int.toDp(context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        context.resources.displayMetrics
    ).toInt()

    // Fills the details screen from the category details response.
    private fun setValues(categoryDetailsResponse: CategoryDetailsResponse) {
        // Rows are rebuilt in mInfoDataList and handed to setData near the end. setRatingInfo has
        // to run before manageBookMark, which branches on mHasRating, and mFirstTime is set last
        // so the next offset callback relayouts the buttons.
        mUpdatedRating = categoryDetailsResponse.data?.userRating ?: 0
        requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount).text = categoryDetailsResponse.data?.userRating.toString()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_detail_edit_rating)?.text =
            categoryDetailsResponse.data?.userRating.toString()
        // Stored before hitApiFromBack runs below, so the reviews that follow can be forwarded to
        // the rating tab.
        mCategoryDetailsResponse = categoryDetailsResponse
        mHasReviewsData = true
        mHasShoutData =
            categoryDetailsResponse.data?.shouts?.isEmpty() == true
        val link = categoryDetailsResponse.data?.postlink
        // An empty link is kept as null, which makes shareFunctionalityControl request a fresh
        // one.
        mPostShareLink = if (!link.isNullOrEmpty()) link else null
        // Emptied here so the category branch below can append a fresh set of rows.
        mInfoDataList.clear()
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.text =
            categoryDetailsResponse.data?.title ?: ""
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title2)?.text =
            categoryDetailsResponse.data?.title ?: ""
        mTitle = categoryDetailsResponse.data?.title ?: ""
        mInfoAdapter?.setDetailsName(categoryDetailsResponse.data?.title ?: "")
        // Genres joined with ", ", or null when the response has no genre list.
        var txtMovieName: String? = categoryDetailsResponse.data?.genre?.joinToString()

        // The first response image becomes the poster url, "" when there is none; it is loaded
        // only when no poster came in the arguments.
        if (categoryDetailsResponse.data?.image?.isNotEmpty() == true)
            mPosterUrl = categoryDetailsResponse.data?.image?.get(0) ?: ""
        else
            mPosterUrl = ""
        if (mPrePosterUrl.isNullOrEmpty()){
            loadPostImage(mPosterUrl ?: "")
        }

        if (isUserLoggedIn()) {
            // The friends icon shows only when the friends rating rounds above 0: 0.4 rounds to 0
            // and shows "-", while 0.6 shows the formatted rating.
            if ((categoryDetailsResponse.data?.friendsRating?.roundToInt() ?: 0) > 0) {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text =
                    Utils.getFormattedRating(categoryDetailsResponse.data?.friendsRating ?: 0f)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
            }

            val friendCount = categoryDetailsResponse.data?.friendsCount ?: 0
            // A count of 0 shows the lowercased plural word alone, 1 shows "1" with the singular
            // word, and 5 shows "5" with the plural.
            val displayFriendString = when (friendCount) {
                0 -> resources.getString(R.string.friends).lowercase(Locale.getDefault())
                1 -> "${categoryDetailsResponse.data?.friendsCount} ${
                    resources.getString(
                        R.string.friend
                    ).lowercase(Locale.getDefault())
                }"
                else -> "${categoryDetailsResponse.data?.friendsCount} ${
                    resources.getString(
                        R.string.friends
                    ).lowercase(Locale.getDefault())
                }"
            }

            requireView().findViewById<AutofitTextView>(R.id.txt_rating_friends).text =
                displayFriendString

            val everyOne = categoryDetailsResponse.data?.everyoneCount ?: 0

            // Everyone count label: 0 shows the totalCaps string, a positive count its formatted
            // number plus totalSmall, and a negative count "".
            if (everyOne == 0) {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    getString(R.string.totalCaps)
            } else if (everyOne > 0) {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    "${Utils.setConsitentReturnFormatForRating(everyOne)} ${getString(R.string.totalSmall)}"
            } else {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    ""
            }
        } else {
            // Logged-out users see the plain labels and no friends rating.
            requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
            requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_friends).text =
                resources.getString(R.string.friends)
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                getString(R.string.everyone)
        }
        // mEveryOneRating comes from drarorexRating, not from an everyone field. It has to be
        // set before setEveryoneRating runs near the end of this method.
        mEveryOneRating = categoryDetailsResponse.data?.drarorexRating ?: 0f
        // Count used with mEveryOneRating to recompute the average in updateRating.
        mTotalInEveryOneRating = categoryDetailsResponse.data?.everyoneCount ?: 0

        mReviewMsg = categoryDetailsResponse.data?.userReview ?: ""
        mUserRatingGiven = categoryDetailsResponse.data?.userRating ?: 0

        // A non-zero rating is shown formatted, with "/5" appended for books. Without one, books
        // fall back to googlebookRating with "/5", and other categories show "-".
        if (categoryDetailsResponse.data?.rating != null &&
            categoryDetailsResponse.data?.rating != 0.0f
        ) {
            if (mCategory == Category.BOOK) {
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating).text =
                    TextUtils.concat(
                        Utils.setSpannableWithRelativeSizeWithBold(
                            "${Utils.getFormattedRatingDetailsPage(categoryDetailsResponse.data?.rating)}",
                            getLifecycleActivity(),
                            1.35f,
                            "#FFFFFF"
                        ), "/5"
                    )

            } else {
                val formattedRating = Utils.getFormattedRatingDetailsPage(categoryDetailsResponse.data?.rating)
                Log.i("seerecievdvalue", formattedRating.toString())
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                    formattedRating?.let {
                        Utils.setSpannableWithRelativeSizeWithBold(
                            it,
                            getLifecycleActivity(), 1.35f, "#FFFFFF"
                        )
                    }

            }
        } else {
            if (mCategory != Category.BOOK) {
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                    Utils.setSpannableWithRelativeSizeWithBold(
                        "-",
                        getLifecycleActivity(),
                        1.35f,
                        "#FFFFFF"
                    )
            } else {
                if (categoryDetailsResponse.data?.googlebookRating != null && categoryDetailsResponse.data?.googlebookRating != 0.0f
                ) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                        TextUtils.concat(
                            Utils.setSpannableWithRelativeSizeWithBold(
                                "${categoryDetailsResponse.data?.googlebookRating.toString()}",
                                getLifecycleActivity(),
                                1.35f,
                                "#FFFFFF"
                            ), "/5"
                        )
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                        Utils.setSpannableWithRelativeSizeWithBold(
                            "-",
                            getLifecycleActivity(),
                            1.35f,
                            "#FFFFFF"
                        )
                }
            }
        }
        // Label under the own rating: non-books show imdbVotes, with 0 giving the imdb string;
        // books show their review count, or googlebookRatingcount when the review count is 0.
        if (mCategory != Category.BOOK) {
            val imdbCount = categoryDetailsResponse.data?.imdbVotes ?: 0
            val imdbVoted = when {
                imdbCount == 0 -> if (mCategory == Category.BOOK) getString(R.string.good_reads)
                else getString(R.string.imdb)

                imdbCount > 0 -> "${Utils.setConsitentReturnFormatForRating(imdbCount)} " +
                        getString(R.string.totalSmall)

                else -> ""
            }
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
        } else {
            val cCount = categoryDetailsResponse.data?.reviews ?: 0

            if (cCount == 0) {
                val gBCount = categoryDetailsResponse.data?.googlebookRatingcount
                val imdbVoted = when {
                    gBCount == 0 -> if (mCategory == Category.BOOK) getString(R.string.good_reads)
                    else getString(R.string.imdb)

                    gBCount != null && gBCount > 0 -> "${Utils.setConsitentReturnFormatForRating(gBCount)} " +
                            getString(R.string.totalSmall)

                    else -> ""
                }
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
            } else {
                val imdbVoted = when {
                    cCount == 0 -> getString(R.string.good_reads)
                    cCount > 0 -> "${Utils.setConsitentReturnFormatForRating(cCount)} " +
                            getString(R.string.totalSmall)

                    else -> ""
                }
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
            }
        }
        // An empty trailer hides the play button and stores "", which makes poster taps open the
        // image instead.
        val trailer: String? = categoryDetailsResponse.data?.trailer
        if (trailer.isNullOrEmpty()) {
            mYoutubeTrailer = ""
            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.makeGone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.makeVisible()
            mYoutubeTrailer = categoryDetailsResponse.data?.trailer ?: ""
        }
        // Subtitle under the title, built per category from year, genres and duration, or author
        // for books.
        var message = ""

        // Each branch appends rows in display order; sections such as properties, cast, seasons,
        // streaming and featured lists add one marker row here and hand their items to the
        // adapter's own lists.
        when (mCategory) {
            Category.PODCAST -> {
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating)
                    .makeGoneIfVisible()
                requireView().findViewById<View>(R.id.divider3).makeGoneIfVisible()
                // Podcast rows: about, description, ratings, an empty ratings row, properties,
                // recommendations, featured lists and the watermark.
                mInfoDataList.add(AboutText(getString(R.string.about_podcast)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                // The rating falls back to "0.0" when formatting gives null; missing links and
                // scores become "".
                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )

                mInfoDataList.add(
                    DetailLogoRating(
                        0, "", "", mCategory, 0, "", "", 0, "", ""
                    )
                )

                // An empty genre list reads "NA"; a null one stays null.
                if (txtMovieName?.isEmpty() == true) {
                    txtMovieName = "NA"
                }

                // Duration text only when pagesDuration is above 0, "" otherwise.
                message = when {

                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                // Year 0 with a duration gives "genres · duration", and a year without a duration
                // gives "2020 · News"; remaining cases join year, genres and duration.
                message = if (categoryDetailsResponse.data?.year == 0 && message != "") {
                    "${txtMovieName} ${"\u00B7"} $message"
                } else if (((categoryDetailsResponse.data?.year ?: 0) > 0) && message == "") {
                    "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName"
                } else {
                    "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                }
                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.publisher,
                    getString(R.string.pub_lisher)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.isbn,
                    getString(R.string.is_bn)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.totalEpisodes.toString(),
                    getString(R.string.epi_sodes)
                )

                // Release date in "d MMMM yyyy" form.
                val publishDate = Utils.getDateFromUtc(
                    categoryDetailsResponse.data?.releaseDate,
                    "d MMMM yyyy"
                )
                addMovieProperTies(publishDate, getString(R.string.relea_se))

                // Marker row for the property section that addMovieProperTies fills.
                mInfoDataList.add(MovieProperty())
                // Marker row for recommendations, with -2 as its first and last argument;
                // setRecommendationLoading then gives the adapter the request to run and the click
                // handler for it.
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                // The featured marker and first page are added only when the response has featured
                // lists.
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                // Each category ends its rows with a WaterMark carrying its own code.
                mInfoDataList.add(WaterMark(1001))
            }
            Category.MOVIE -> {
                // Movies show the imdb icon and the own rating block.
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)?.makeGoneIfVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)?.makeVisibleIfNot()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating).makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                message = when {
                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                // Movie subtitle: year 0 with genres and duration gives "Drama · duration"; a year
                // with no duration gives "2010 · Drama"; year 0 with genres only gives " Drama"
                // with a leading space; all three give "2010 · Drama · duration".
                message = when {
                    categoryDetailsResponse.data?.year == 0
                            && !txtMovieName.isNullOrEmpty() && message.isNotEmpty() -> {
                        "$txtMovieName ${"\u00B7"} $message"
                    }
                    txtMovieName?.isEmpty() == true
                            && (categoryDetailsResponse.data?.year != 0)
                            && message.isNotEmpty() -> {
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $message"
                    }
                    message.isNotEmpty()
                            && categoryDetailsResponse.data?.year == 0 && txtMovieName?.isEmpty() == true -> message
                    message.isEmpty()
                            && ((categoryDetailsResponse.data?.year != 0) && !txtMovieName.isNullOrEmpty()) ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName"
                    message.isEmpty()
                            && categoryDetailsResponse.data?.year == 0 && txtMovieName?.isEmpty() == true -> ""
                    message.isEmpty()
                            && categoryDetailsResponse.data?.year == 0 && !txtMovieName.isNullOrEmpty() ->
                        " $txtMovieName"
                    else -> "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} ${message}"
                }
                // The streaming row is added only when a streaming response with services has
                // already arrived.
                if (mHaveStreaming == true) {
                    mInfoDataList.add(StreamingServices(true))
                    setStreaming(mStreamingList)
                }
                mInfoDataList.add(AboutText(getString(R.string.about_movie)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }

                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )
                // The rated row is added only when the value is set.
                if (!categoryDetailsResponse.data?.rated.isNullOrEmpty()) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.rated,
                        getString(R.string.rat_ed)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )
                val formattedDate = Utils.getDateFromUtc(categoryDetailsResponse.data?.releaseDate, "d MMMM yyyy")
                addMovieProperTies(formattedDate, getString(R.string.relea_se))

                addMovieProperTies(
                    categoryDetailsResponse.data?.originalTitle,
                    getString(R.string.orignal_title)
                )
                addMovieProperTies(
                    categoryDetailsResponse.data?.genre?.joinToString(),
                    getString(R.string.gen_res)
                )
                // Length row only for a positive duration.
                if ((categoryDetailsResponse.data?.pagesDuration ?: 0) > 0)
                    addMovieProperTies(
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration ?: 0),
                        getString(R.string.leng_th)
                    )
                addMovieProperTies(
                    categoryDetailsResponse.data?.production?.trim(),
                    getString(R.string.prouduced_by)
                )
                // Budget and box office appear only above 0, as the dollar1 prefix followed by
                // Utils' regional number format.
                if ((categoryDetailsResponse.data?.budget ?: 0L) > 0L) {
                    val budget =
                        "${getString(R.string.dollar1)}${Utils.getFormattedTextAccordingToRegion(
                            categoryDetailsResponse.data?.budget ?: 0L
                        )}"
                    addMovieProperTies(budget, getString(R.string.bud_get))
                }

                if ((categoryDetailsResponse.data?.revenue ?: 0L) > 0L) {
                    val boxOffice =
                        "${getString(R.string.dollar1)}${Utils.getFormattedTextAccordingToRegion(
                            categoryDetailsResponse.data?.revenue ?: 0L
                        )}"
                    addMovieProperTies(boxOffice, getString(R.string.box_office_sale))
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.awards,
                    getString(R.string.awa_rds)
                )
                mInfoDataList.add(MovieProperty())

                // Cast entries are flagged castBoolean before going to the adapter;
                // onCastCrewClick passes that flag on.
                if (categoryDetailsResponse.data?.credits?.cast?.isNotEmpty() == true) {
                    mInfoDataList.add(CastCrew(true))
                    val list: MutableList<CastCrewData> = ArrayList()
                    for (cast in categoryDetailsResponse.data?.credits?.cast!!) {
                        cast.castBoolean = true
                        list.add(cast)
                    }
                    mInfoAdapter?.addDataToCastCrewList(list)
                }
                // Crew goes to the adapter and gets its own marker row after the cast marker.
                if (categoryDetailsResponse.data?.credits?.crew?.isNotEmpty() == true) {
                    categoryDetailsResponse.data?.credits?.crew?.let {
                        mInfoAdapter?.addCrewList(it)
                    }
                    mInfoDataList.add(CastCrew(false))
                }
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1003))
            }
            Category.BOOK -> {
                // Books show the ic_google_books icon instead of the imdb one.
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)
                    .setImageResource(R.drawable.ic_google_books)
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)
                    ?.makeVisibleIfNot()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)
                    ?.makeGoneIfVisible()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating)
                    .makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                mInfoDataList.add(AboutText(getString(R.string.about_book)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                // When book_genre prints as a bracketed list such as [Fiction, Drama], stripping
                // the brackets gives "Fiction, Drama".
                txtMovieName = "${categoryDetailsResponse.data?.book_genre}".replace("[", "").replace("]", "")
                // Book subtitle: year 0 with no genre gives only the author; no genre gives "1999
                // · author"; year 0 gives "genres · author"; year 0 with an empty author gives "";
                // otherwise year, genres and author.
                message = when {
                   categoryDetailsResponse.data?.year == 0 && txtMovieName!!.isEmpty() &&
                           !categoryDetailsResponse.data?.author.isNullOrEmpty() ->
                        categoryDetailsResponse.data?.author.toString()
                    txtMovieName!!.isEmpty() ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} ${categoryDetailsResponse.data?.author}"
                    categoryDetailsResponse.data?.year == 0 &&
                            !categoryDetailsResponse.data?.author.isNullOrEmpty() ->
                        "${txtMovieName} ${"\u00B7"} ${categoryDetailsResponse.data?.author}"
                    categoryDetailsResponse.data?.year == 0 &&
                            categoryDetailsResponse.data?.author?.isEmpty() == true -> ""
                    else ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} " +
                                "${categoryDetailsResponse.data?.author}"
                }
                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                // The year row is skipped when the year prints as "0".
                if (!categoryDetailsResponse.data?.year.toString().equals("0", true)) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.year.toString(),
                        getString(R.string.year_)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.publisher,
                    getString(R.string.pub_lisher)
                )

                // The pages row reuses pagesDuration as a page count.
                addMovieProperTies(
                    categoryDetailsResponse.data?.pagesDuration?.toString(),
                    getString(R.string.pages_)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.isbn,
                    getString(R.string.is_bn)
                )

                mInfoDataList.add(MovieProperty())

                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )

                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1002))
            }
            Category.SERIES -> {
                // Series show the imdb icon and the own rating block, like movies.
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)?.makeGoneIfVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)?.makeVisibleIfNot()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating).makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                if (mHaveStreaming == true) {
                    mInfoDataList.add(StreamingServices(true))
                    setStreaming(mStreamingList)
                }
                mInfoDataList.add(AboutText(getString(R.string.about_series)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )

               // The end year is blank for null or 0, so an open series with genres reads "2015 -
               // " before the genres.
               val endYear = if (categoryDetailsResponse.data?.endYear == null ||
                   categoryDetailsResponse.data?.endYear == 0) {
                    ""
                } else {
                    categoryDetailsResponse.data?.endYear.toString()
                }

                message = when {
                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                val startYear = categoryDetailsResponse.data?.startYear
                val endYears = categoryDetailsResponse.data?.endYear
                // Series subtitle: start 2015, end 2019, genres "Drama" and no duration gives
                // "2015 - 2019 · Drama"; a duration adds " · " and its text; equal start and end
                // years print the start followed by a dash.
                message = when {
                    startYear == endYears && !txtMovieName.isNullOrBlank() && !message.isBlank()  -> {
                        "$startYear - ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                    }
                    startYear == 0 && endYears == 0  && txtMovieName?.isEmpty() == true && message.isEmpty() -> {
                        " "
                    }
                    startYear == 0 && endYears == 0  && txtMovieName?.isEmpty() == true && !message.isBlank() -> {
                        " $message"
                    }
                    startYear == 0 && endYears == 0  && !txtMovieName.isNullOrBlank() && !message.isBlank() -> {
                        " $txtMovieName ${"\u00B7"} $message"
                    }
                    txtMovieName == "" && startYear == endYears && !message.isBlank() -> {
                        "$startYear - ${"\u00B7"} $message"
                    }
                    startYear == endYears && txtMovieName == "" && message == "" -> {
                        "$startYear -"
                    }
                    startYear == 0 && txtMovieName != "" && message == "" -> {
                        "$txtMovieName"
                    }
                    message.isBlank() && txtMovieName?.isBlank() == true -> {
                        "$startYear - $endYear"
                    }
                    txtMovieName?.isBlank() == true && !message.isBlank() -> {
                        "$startYear - $endYear ${"\u00B7"} $message"
                    }
                    !txtMovieName.isNullOrBlank() && message.isBlank() -> {
                        "$startYear - $endYear ${"\u00B7"} $txtMovieName"
                    }
                    else -> "$startYear - $endYear ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                }

                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                addMovieProperTies(
                    categoryDetailsResponse.data?.rated,
                    getString(R.string.rat_ed)
                )
                if (!categoryDetailsResponse.data?.originalLanguage.isNullOrEmpty()) {
                    var originalLanguage = "${
                        categoryDetailsResponse.data?.originalLanguage?.joinToString()
                    } ${
                        getString(R.string.orignal_)
                    }"

                    // Languages beyond the original ones are appended only when mListOfLanguages
                    // is non-null. It gets the full language list, and then every original
                    // language is removed from it. With originalLanguage ["English"] and language
                    // ["English", "French"], the row reads "English <orignal_>,French".
                    // mListOfLanguages is cleared first, so entries from an earlier call do not
                    // stay in it.
                    categoryDetailsResponse.data?.originalLanguage?.let {
                        mListOfLanguages?.clear()
                        categoryDetailsResponse.data?.language?.let { it1 ->
                            mListOfLanguages?.addAll(
                                it1
                            )
                        }
                        mListOfLanguages?.removeAll(it)
                        if (mListOfLanguages != null && mListOfLanguages?.isNotEmpty() == true) {
                            originalLanguage = "$originalLanguage,${mListOfLanguages?.joinToString()}"
                            addMovieProperTies(originalLanguage, getString(R.string.lang_uage))
                        } else {
                            addMovieProperTies(originalLanguage, getString(R.string.lang_uage))
                        }
                    }

                } else {
                    // Without original languages the row lists every spoken language.
                    addMovieProperTies(
                        categoryDetailsResponse.data?.language?.joinToString(),
                        getString(R.string.lang_uage)
                    )
                }

                // The release row is added only when a date is present.
                if (categoryDetailsResponse.data?.releaseDate != null) {
                    val formattedDate = Utils.getDateFromUtc(categoryDetailsResponse.data?.releaseDate, "d MMMM yyyy")
                    addMovieProperTies(formattedDate, getString(R.string.relea_se))
                }

                // Series use the title for the original-title row.
                if (categoryDetailsResponse.data?.title != null) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.title,
                        getString(R.string.orignal_title)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.genre?.joinToString(),
                    getString(R.string.gen_res)
                )

                // Episode length from pagesDuration, trimmed, only for a positive value.
                if ((categoryDetailsResponse.data?.pagesDuration ?: 0) > 0) {
                    addMovieProperTies(
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration ?: 0).trim(),
                        getString(R.string.episode_length)
                    )
                }

                if (categoryDetailsResponse.data?.awards != null) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.awards,
                        getString(R.string.awa_rds)
                    )
                }
                mInfoDataList.add(MovieProperty())

                // Season marker row with blank values; the seasons themselves go to the adapter.
                if (categoryDetailsResponse.data?.seasons?.isNotEmpty() == true) {
                    mInfoDataList.add(SeasonData("", 0, "", 0, false))
                    categoryDetailsResponse.data?.seasons?.let {
                        mInfoAdapter?.addSeasons(it)
                    }
                }
                if (categoryDetailsResponse.data?.credits?.cast?.isNotEmpty() == true) {
                    mInfoDataList.add(CastCrew(true))
                    val list: MutableList<CastCrewData> = ArrayList()
                    for (cast in categoryDetailsResponse.data?.credits?.cast!!) {
                        cast.castBoolean = true
                        list.add(cast)
                    }
                    mInfoAdapter?.addDataToCastCrewList(list)
                }
                if (categoryDetailsResponse.data?.credits?.crew?.isNotEmpty() == true) {
                    categoryDetailsResponse.data?.credits?.crew?.let {
                        mInfoAdapter?.addCrewList(
                            it
                        )
                    }
                    mInfoDataList.add(CastCrew(false))
                }
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1004))
            }
           else -> {}
        }
        // The same subtitle goes to both title views.
        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name).text = message
        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name2).text = message

        // Margin pair by wrapping: title and subtitle both over one line give (35, 10), one of
        // them (40, 20), and neither (50, 55).
        if ((requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.lineCount ?: 0) > 1
            && ((requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name)?.lineCount
                ?: 0) > 1)
        ) {
            setLayoutMargin(35, 10)
        } else {
            if ((requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.lineCount  ?: 0) > 1
                || ((requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name)?.lineCount
                    ?: 0) > 1)
            ) {
                setLayoutMargin(40, 20)
            } else {
                setLayoutMargin(50, 55)
            }
        }
        // Copies the built rows into the adapter's list and redraws it.
        setData(mCategory, mInfoDataList, mReferenceId ?: "")
        // Reviews are requested only after mCategoryDetailsResponse is stored above.
        hitApiFromBack()
        // Sets mHasRating, which manageBookMark below branches on.
        setRatingInfo(
            categoryDetailsResponse.data?.userRating ?: 0,
            categoryDetailsResponse.data?.userReview ?: "",
            categoryDetailsResponse.data?.userUpdatedAt ?: ""
        )
        // Share text built from the title; with a stored link, shareFunctionalityControl shares
        // without a request.
        mShareText = "Check out ${categoryDetailsResponse.data?.title} on Drarorex! "
        // Buttons are styled from the response's flag before the field itself is updated.
        manageBookMark(categoryDetailsResponse.data?.isBookmarked ?: false)
        mIsBookMarked = categoryDetailsResponse.data?.isBookmarked ?: false
        mCommentCountOnOwnReview = categoryDetailsResponse.data?.commentCountOfUserReview ?: 0
        mRecommandationId = categoryDetailsResponse.data?.userRecommendationId
        setEveryoneRating()
        // Opens the reply dialog once per launch for a "comment_id" argument, targeting
        // "recommendation_id"; buzz launches use the "For_BUZZ" variant.
        if (isCommented) {
            isCommented = false
            val interactionable_id = arguments?.getString("recommendation_id")
            val comment_id = arguments?.getString("comment_id")
            val likeDialog: ReplyOnReviewDialog = if (isBuzz) {
                ReplyOnReviewDialog.newInstance(
                    interactionable_id ?: "",
                    comment_id ?: "",
                    mCategory?.name ?: "",
                    "",
                    "For_BUZZ",
                    LikeOnActivityType.Recom.type,
                    Utils.getCategoryInteger(mCategory!!)
                )
            } else {
                ReplyOnReviewDialog.newInstance(
                    interactionable_id ?: "",
                    comment_id ?: "",
                    mCategory?.name ?: "",
                    "",
                    LikeOnActivityType.Recom.type,
                    Utils.getCategoryInteger(mCategory!!)
                )
            }
            getLifecycleActivity()?.supportFragmentManager?.let { likeDialog.show(it, ReplyOnReviewDialog::class.java.name) }
        }
        // The next offset callback relayouts the buttons for the new rating and bookmark state.
        mFirstTime = true
        // Logged after mCurrentItemStatus is set by setRatingInfo or manageBookMark.
        shareVisitingItemFireBaseEvent()
    }



    /**
     * This method is used add rating info of user- Review status
     */
    private fun setRatingInfo(userRating: Int, reviewMSG: String?, dateTime: String?) {
        // A positive rating marks the item rated: it records mOwnReview, hides the rate button,
        // labels the third button List, sets status "rated" and, when collapsed, switches to the
        // edit-rating row. Zero or less clears mHasRating and shows the rate and save buttons;
        // mCurrentItemStatus keeps any earlier value.
        mFirstTime = true
        if (userRating > 0) {
            mHasRating = true
            val userIMage = NavigationManager.getUserInfo()?.data?.profilePic ?: ""

            mOwnReview = OwnReview(
                userRating, reviewMSG ?: "", dateTime ?: "", userIMage,
                mReferenceId,
                Utils.getCategoryInteger(mCategory!!), arrayListOf()
            )
            layout_rate?.makeGone()
            txtShare?.text = getText(R.string.List)
            mCurrentItemStatus = "rated"

            // Manage rating frame , UI means visibility of all dependent ui
            if (isAppBarCollapsed == true)
                showViewAsPerRating(true)

            addUserRatingInfo(userRating)


        } else {
            mHasRating = false
            layout_rate?.makeVisible()
            layout_saveBookmark?.makeVisible()
            txtShare?.text = getText(R.string.List)
        }
    }


    /**
     * This method is used to show everyone rating
     * */
    @SuppressLint("SetTextI18n")
    private fun setEveryoneRating() {
        // A positive average is shown formatted with its icon; any value not above 0 shows "-" and
        // hides the icon.
        if (mEveryOneRating > 0) {
            text_everyone_rating.text = Utils.getFormattedRating(mEveryOneRating)
            img_rating_everyone.makeVisible()
        } else {
            text_everyone_rating.text = "-"
            img_rating_everyone.makeGone()
        }
    }

    /**
     * This method is used to receive review updates
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        // Receives review changes on the main thread. The local average updates at once, then
        // hitApi(false) reloads details, and setValues replaces these values with the server's.
        // Events after detachment are ignored.
        if (!isAdded) return
        when (review.actionType) {
            Constants.ActionType.GIVEN -> {
                // New rating: total = average × count, plus the rating, over count + 1. With 4.0
                // from 3 ratings and a new 5: 12 + 5 = 17 over 4 gives 4.25.
                var totalRating = mEveryOneRating * mTotalInEveryOneRating
                totalRating += review.rating
                mTotalInEveryOneRating++
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                mEveryOneRating = totalRating / mTotalInEveryOneRating
                setRatingInfo(review.rating, review.message, "")

                //Storing taggedIds list in Global variable...
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
                hitApi(false)
            }
            Constants.ActionType.UPDATED -> {
                // Changed rating: the old rating is swapped for the new one and the count stays.
                // From 4.25 over 4 with old 5 and new 3: 17 − 5 + 3 = 15 over 4 gives 3.75.
                var totalRating = mEveryOneRating * mTotalInEveryOneRating
                totalRating -= mUserRatingGiven
                totalRating += review.rating
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                mEveryOneRating = totalRating / mTotalInEveryOneRating
                setRatingInfo(review.rating, review.message, "")

                //Storing taggedIds list in Global variable...
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
                hitApi(false)
            }
            // A deleted rating is left to the reloaded details.
            Constants.ActionType.DELETED -> {
                hitApi(false)
            }
            else -> {
            }
        }

        // Runs for every action type, deletion included.
        setEveryoneRating()

    }

    /**
     * This method is used to update the bookmark and rating buttons
     */
    private fun manageBookMark(isBookMarked: Boolean) {
        // Shows the bottom tabs and rating strip, then styles by state. Rated: the save slot
        // becomes a white share button, the profile picture and edit views show, the circular
        // buttons hide and the submit bar shows. Unrated: icons, background, tint and label follow
        // isBookMarked, with the mango tint and saved label when set.
        bottomtabsLinearLayout.visibility = View.VISIBLE
        layout_new_detail_rating.visibility = View.VISIBLE
        if (mHasRating == true) {
            layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
            if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext))
                layout_saveBookmark_circle?.backgroundTintList =
                    lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color)) }
            else
                layout_saveBookmark_circle?.backgroundTintList =
                    lifecycleActivity?.let {
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                it,
                                R.color.white
                            )
                        )
                    }
            txtSaveBookmark?.text = getText(R.string.share)
            txtSaveBookmark?.makeGone()
            img_bookmark?.makeGone()
            txtEditCount?.makeVisible()
            txtEdit?.makeVisible()
            img_profile.makeVisible()
            layout_circulers_buttons?.makeGoneIfVisible()
            layout_submit_rating?.makeVisibleIfNot()
            val userIMage = Preferences.prefs?.getString("profile_image", "")
            val userFirstName = NavigationManager.getUserInfo()?.data?.firstName
            val userLastName = NavigationManager.getUserInfo()?.data?.lastName
            img_profile.makeVisible()
            loadProfilePic(userIMage, userFirstName, userLastName, img_profile)
            spaceView.visibility = View.VISIBLE

            val padding = resources.getDimensionPixelOffset(R.dimen._2sdp)
            img_bookmark.setPadding(
                padding, padding, padding,
                padding
            )
            img_bookmark.requestLayout()
        } else {
            txtEditCount?.makeGoneIfVisible()
            txtEdit?.makeGoneIfVisible()
            img_profile.makeGoneIfVisible()
            txtSaveBookmark?.makeVisibleIfNot()
            img_bookmark?.makeVisibleIfNot()

            // Bookmarked and unrated also sets the analytics status.
            if (isBookMarked) {
                mCurrentItemStatus = "bookmarked"
                img_bookmark.setImageResource(R.drawable.ic_bookmark_white)
                img_bookmark_circle.setImageResource(R.drawable.ic_bookmark_white)
                layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_save_btn)
                layout_saveBookmark_circle.backgroundTintList =
                    lifecycleActivity?.let {
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.mango_color))
                    }
                txtSaveBookmark?.text = getText(R.string.saved)
                txtSaveBookmark?.setTextColor(ContextCompat.getColor(context!!, R.color.bg_white))
                spaceView.visibility = View.GONE

                img_bookmark.setPadding(
                    0, 0, 0,
                    0
                )
                img_bookmark.requestLayout()

            } else {
                img_bookmark.setImageResource(R.drawable.ic_not_bookmark_new)
                img_bookmark_circle.setImageResource(R.drawable.ic_not_bookmark_new)
                layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext))
                    layout_saveBookmark_circle?.backgroundTintList =
                        lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color)) }
                else
                    layout_saveBookmark_circle?.backgroundTintList =
                        lifecycleActivity?.let {
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    it,
                                    R.color.white
                                )
                            )
                        }
                txtSaveBookmark?.text = getText(R.string.save)
                spaceView.visibility = View.GONE

                img_bookmark.setPadding(
                    0, 0, 0,
                    0
                )
                img_bookmark.requestLayout()
                txtSaveBookmark?.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
            }
        }
    }

    /**
     * This method is used to add movie Properties data to the list
     * */
    private fun addMovieProperTies(key: String?, title: String) {
        // Adds one trimmed label and value row to the adapter's property list. A null or empty
        // value or an empty label adds nothing, so (" PG-13 ", "Rated") becomes Rated / PG-13.
        if (!key.isNullOrEmpty() && title.isNotEmpty()) {
            val movieProperty = MovieProperty(title.trim(), key.trim())
            val dataList = ArrayList<MovieProperty>()
            dataList.add(movieProperty)
            mInfoAdapter?.addDataToMoviePropertyList(dataList)
        }
    }

    /**
     * This function count the screen time. First it check the duration of time
     * and gives the data and fire event on firebase
     *
     */
    private fun shareVisitingItemFireBaseEvent() {
        // Builds the visit_item event inside ioScope: title, mediatype, status, lowercased access
        // point and the screen time since init; a null category, access point or start time leaves
        // its key out.
        ioScope.launch {
            val bundle = Bundle()
            bundle.apply {
                putString("Item Name", mTitle)
                mEventTrackCategory?.let {
                    putString("mediatype", it)
                }
                putString("status", mCurrentItemStatus)
                mAccessPoint?.let {
                    putString("accesspoint", it.lowercase(Locale.getDefault()))
                }
                mStartTime?.let {
                    val time = Utils.getTimeSpend(it)
                    putInt("screen_time", time)
                }
            }
            Utils.logFireBaseEvents("visit_item", bundle)
        }
    }

    private fun addBokkmarkAnalytics()
    {
        // Logs add_bookmark through logFireBaseEvents and a "Saved item" Branch event, both with
        // access point "postdetail"; the Branch event is sent only while an activity is attached.
        ioScope.launch {
            val bundle = Bundle()
            bundle.apply {
                mEventTrackCategory?.let {
                    putString("mediatype", it)
                }
                putString("accesspoint", "postdetail")
            }
            Utils.logFireBaseEvents("add_bookmark", bundle)

            val obj  = BranchEvent("Saved item")
            obj.apply {
                mEventTrackCategory?.let {
                    addCustomDataProperty("mediatype", it
                    )
                }
                addCustomDataProperty("accesspoint", "postdetail")
            }
            lifecycleActivity?.let {
                Utils.registerEventOnBranch(
                    obj,
                    it,
                    "Saved item"
                ) }
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated; the LiveData observers stay with the
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * based on type it shows one of the item
     * @param type:INDEX_INFO shows the details layout, any other value shows that page of the view pager
     *
     */
    private fun showWhichRecyclerView(type:Int){
        // The info tab is passed first here, and the other branch passes the rating or buzz tab
        // first, so the argument order decides which tab gets which tint.
        when (type) {
            // Info selected: the pager moves to page 0 and is hidden, and the details list is
            // shown in its place.
            INDEX_INFO -> {
                context?.let {
                    lifecycleActivity?.applicationContext?.let {
                        when {
                            DarkTheme.isEnabled(it) -> {
                                setTabBackgroundTint(
                                    requireView().findViewById(R.id.text_new_info),
                                    requireView().findViewById(R.id.text_new_buzz),
                                    requireView().findViewById(R.id.text_new_rating),
                                    R.color.dark_mode_common_color,
                                    R.color.black
                                )
                            }
                            else -> {
                                setTabBackgroundTint(
                                    requireView().findViewById(R.id.text_new_info),
                                    requireView().findViewById(R.id.text_new_buzz),
                                    requireView().findViewById(R.id.text_new_rating),
                                    R.color.white,
                                    R.color.light_grey_new
                                )
                            }
                        }
                    }
                }

                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeGone()
                requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeVisible()
            }
            else -> {
                // Rating (1) or buzz (2): the pager is shown over the details list and moved to
                // that index.
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeVisible()
                requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeGone()
                context?.let {
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            setTabBackgroundTint(
                                requireView().findViewById(if (type == 1) R.id.text_new_rating else R.id.text_new_buzz),
                                requireView().findViewById(if (type == 1) R.id.text_new_buzz else R.id.text_new_rating),
                                requireView().findViewById(R.id.text_new_info),
                                R.color.dark_mode_common_color,
                                R.color.black
                            )
                        } else {
                            setTabBackgroundTint(
                                requireView().findViewById(if (type == 1) R.id.text_new_rating else R.id.text_new_buzz),
                                requireView().findViewById(if (type == 1) R.id.text_new_buzz else R.id.text_new_rating),
                                requireView().findViewById(R.id.text_new_info),
                                R.color.white,
                                R.color.light_grey_new
                            )
                        }
                    }
                }
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
            }
        }
    }

    /**
     * sets up the tab view pager with the info and rating fragments
     */
    private fun setupViewPager() {
        // Page 0 holds InfoTabFragment and page 1 RatingListFragment; offscreenPageLimit 2 keeps
        // both alive, and the pager's state is not saved with its parent's.
        mPagerAdapter = ViewPagerDetailsTabs(childFragmentManager)

        mPagerAdapter?.addFragment(InfoTabFragment())
        mPagerAdapter?.addFragment(RatingListFragment())

        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).adapter = mPagerAdapter
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).offscreenPageLimit = 2
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).isSaveFromParentEnabled = false
    }

    /**
     * Shows the dialog to add the current item to a list.
     */

    fun addToNewListDialog() {
        // Shows the add-to-list dialog. Its dismiss callback opens CreateListAddItemFragment on
        // the back stack with this item as the only entry and dismisses the dialog. When the user
        // has lists, the dialog also gets them and an "Item Added to List" event is logged.
        val listener: AddToNewListDialog = AddToNewListDialog.newInstance()
        val category = Utils.getCategoryInteger(mCategory)
        listener.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                val listSearch = ArrayList<SearchDataItem>()
                // listOfNotNull gives an empty image list when mPosterUrl is null.
                listSearch.add(SearchDataItem(listOfNotNull(mPosterUrl), mReferenceId))
                val mAddFriendFragment =
                    CreateListAddItemFragment()
                val extras = Bundle()
                extras.apply {
                    putInt("category", category)
                    putParcelableArrayList("mCreateList", listSearch)
                    putInt("from_list_screen",Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type)
                    putString("list_id", listId)
                    putString("user_id", mUserID)
                    putString("item_id", mReferenceId)
                    putString("accesspoint", "Detail page")
                }
                mAddFriendFragment.arguments = extras
                addFragment(
                    mAddFriendFragment,
                    showAnim = true,
                    addToBackStack = true
                )
                // The item list goes both into the arguments and straight to the fragment.
                mAddFriendFragment.sendDataFromAddItemSearch(listSearch)
                listener.dismiss()
            }
        })
        (lifecycleActivity)?.supportFragmentManager?.beginTransaction()
            ?.let {
                listener.show(it, AddToNewListDialog::class.java.name)
                if (listCreatedItems != null && listCreatedItems!!.isNotEmpty()) {
                    ioScope.launch {
                        val bundle = Bundle()
                        bundle.apply {
                            putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(mCategory)))
                            putString("Item name", mTitle)
                            putString("accesspoint", "List building")
                        }
                        Utils.logFireBaseEvents("Item Added to List", bundle)
                    }

                    listener.setCreatedListItemAdapter(listCreatedItems as MutableList<DataItem>, category,mUserID,mReferenceId)
                }
            }

    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    fun setListener(listener: BookMarkRateUpdateListener) {
        mListener = listener
    }

    /**
     * Keeps a single listener for rating and bookmark results; a later call replaces it.
     */
    fun setBookMarkRateListener(listener: BookMarkRatingUpdateListener) {
        mCallBackListener = listener
    }

    /**
     * Keeps a single listener for rating deletion; a later call replaces it.
     */
    fun setListenerForRatingDeleted(listener: RatingDeleteUpdateFromDetailsPage) {
        mListenerOnRatingDeleted = listener
    }

    /**
     * Reloads details without the loader, only while attached to an activity.
     */
    fun refreshApiAddToList() {
        lifecycleActivity?.let {
            hitApi(false)
        }
    }


    /**
     * Logged-in users get the buzz dialog; others go to the login screen with source "detail".
     */
    fun buzzClickControl() {
        if (isUserLoggedIn()) {
            showBuzzDialog(mReferenceId)
        } else {
            NavigationManager.goToLoginScreen(lifecycleActivity, "detail")
        }
    }


    /**
     * Runs only when Utils.singleClick() returns true. With no link yet, the link request's result
     * is shared by the responseShareableLink observer.
     */
    fun shareFunctionalityControl() {
        if (Utils.singleClick()) {
            // When the share text or link is missing, a fresh link is requested only while
            // online; otherwise text and link are shared, joined by one space.
            if (mShareText == null ||
                    mPostShareLink == null) {
                if (Utils.isNetworkAvailable(mContent))
                    mViewModel?.getShareableLink(mReferenceId ?: "", Utils.getCategoryInteger(mCategory))
            } else {
                val postedText = (mShareText + " " + mPostShareLink)
                NavigationManager.share(lifecycleActivity, getString(R.string.view_post), postedText)
            }
        }
    }

    /**
     * Opens the reply dialog for a comment in "For_BUZZ" mode, passing "" for missing ids; shown
     * only when an activity is given.
     */
    private fun openReplyOnCommentDialog(boomarkId: String?, boomarkCommentId: String?, activity: AppCompatActivity?) {
        val mDialog = ReplyOnReviewDialog.newInstance(null,
                boomarkCommentId ?: "",
                "",
                boomarkId ?: "",
                "For_BUZZ")
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.let { mDialog.show(transaction, ReplyOnReviewDialog::class.java.name) }
    }

    // Draws the initials when there is no url, otherwise loads the profile image.
    private fun loadProfilePic(url: String?,
                               firstName: String?,
                               lastName: String?,
                               imgView: ImageView) {

        // No url: initials are drawn on the primary colour in the bold font from assets, loaded
        // again on each call.
        if (url.isNullOrEmpty()) {
            val typeface = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
            imgView.loadCharacterOnImageRound(
                w = context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                h = context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                first = firstName,
                last = lastName,
                bgColor = context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                textColor = context?.let { ContextCompat.getColor(it, R.color.white) },
                fntSizePx = context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                typeface = typeface,
                activity = lifecycleActivity as Context?
            )

        } else {
            // The previous drawable is cleared before the url loads.
            imgView.setImageResource(0)
            lifecycleActivity?.let {context->
                imgView.loadImgProfile(
                    w = 80,
                    h = 80,
                    fontSize = context.resources.getDimensionPixelSize(R.dimen._8sdp),
                    first = firstName,
                    last = lastName,
                    url = url,
                    activity = context
                )
            }
        }
    }

    /**
     * Page 1 is cast to RatingListFragment and given reviews, category, id, poster, title and
     * details; mCategory must be set.
     */
    private fun setRatingListFragValues(response: ReviewTabListResponse, responseCategory: CategoryDetailsResponse) {
        val fragment = mPagerAdapter?.getItem(1) as RatingListFragment
        fragment.setDataRB(
            response,
            mCategory!!,
            mReferenceId ?: "",
            mPosterUrl ?: "",
            mTitle ?: "",
            responseCategory
        )
    }

    /**
     * Attaches a vertical layout manager and a new CategoryInfoDetailsAdapter over mInfoDataList;
     * the adapter's scroll listener gets the same manager. Needs the view, since lookups use !!.
     */
    fun setInfoRecyclerViewList() {


        var mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!.layoutManager = mLayoutManager

        mInfoAdapter =
            CategoryInfoDetailsAdapter(
                mInfoDataList,
                onSuggestionClick,
                onCastCrewClick,
                loadMore
            )


        view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!.adapter = mInfoAdapter
        mInfoAdapter?.setScrollListener(
            view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!,
            mLayoutManager
        )
    }


    /**
     * Passes recommendations, or an empty list after failures, to the adapter.
     */
    fun setRecommendationItemList(list: List<RecommendData>?) {
        mInfoAdapter?.addRecommendList(list)
    }


    /**
     * 0 opens the buzz tab and any other value the info tab; both collapse the app bar first while
     * isAppBarCollapsed is false.
     */
    fun buttonTabsCLick(value: Int) {
        if (value == 0) {
            if (isAppBarCollapsed == false) view?.findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
            mSelectedTab = 102
            showWhichRecyclerView(2)

        } else {
            if (isAppBarCollapsed == false) view?.findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
            mSelectedTab = 103
            showWhichRecyclerView(0)

        }


    }

    /**
     * Replaces the adapter's rows with dataList and tells it the category; postid is taken but not
     * read.
     */
    fun setData(category: Category?, dataList: List<Any?>, postid: String) {
        // The new rows replace the previous ones rather than being appended to them.
        val rows = dataList.toList()
        // Clearing is safe only because rows is a copy: setValues passes mInfoDataList itself as
        // dataList.
        mInfoDataList.clear()
        mInfoDataList.addAll(rows)
        // The adapter learns the category before it redraws.
        mInfoAdapter?.getCategory(category)
        mInfoAdapter?.notifyDataSetChanged()
    }


    /**
     * Services for the streaming row.
     */
    fun setStreaming(list: List<com.drarorex.data.streamingService.DataItem>?) {
        mInfoAdapter?.addDataToStreamingList(list)
    }

    /**
     * First featured page with its total count; fewer items than LOAD_MORE_LIMIT mark it as the
     * last page.
     */
    fun setFeatured(list: List<ListDataItem>?, count: Int) {
        mInfoAdapter?.addDataToFeaturedList(list, count)
        mInfoAdapter?.notifyDataSetChanged()
        mInfoAdapter?.updateLoadMore((list?.size ?: 0) < Constants.LOAD_MORE_LIMIT)

    }

    /**
     * Requests the featured page in mPageNoForFeature; the responseFeature observer appends the
     * result.
     */
    private fun hitApi() {
        mViewModel?.getFeaturesList(mPageNoForFeature, mReferenceId ?: "", true)

    }


    /**
     * Gives the adapter the recommendation request to run and the click handler for its items.
     */
    fun setRecommendationLoading(executeRecommendationAPI: () -> Unit, onItemSelected: (RecommendData) -> Unit) {
        mInfoAdapter?.addRecommendListLoading(executeRecommendationAPI,
            onItemSelected)
    }

    private fun setLayoutMargin(pixel: Int, buttonsMargin: Int) {
    }


}

/**
 * Index of the info section, matching pager page 0 and the 0 that init and the info tab pass.
 */
private const val INDEX_INFO = 0

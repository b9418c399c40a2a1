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

class MSBDetailsFragment : BaseFragment() {

    var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    var mReferenceId: String? = null

    private var mTitle            : String            ?      = null
    private var mPosterUrl        : String            ?      = null
    private var mPrePosterUrl     : String            ?      = null
    private var mCurrentRegion    : String            ?      = null
    private var mYoutubeTrailer   : String            ?      = null
    private var mListOfLanguages  : List<String>      ?      = null
    private var mStreamingList    : List<com.drarorex.data.streamingService.DataItem>? = null
    private var mHaveStreaming    : Boolean           ?      = null
    private var mEveryOneRating   : Float                    = 0f
    private var mTotalInEveryOneRating                       = 0
    private var mHasShoutData     : Boolean           ?      = null
    private var mHasReviewsData   : Boolean           ?      = null
    private var mRecommandationId : String            ?      = null
    var mCategory           : Category? = null
    /**
     * Both page counters start at 1.
     */
    private var mPageNo                                      = 1
    private var mPageNoForFeature                            = 1
    private var mViewModel             : CategoryDetailsModel? = null
    private var mSharedViewModel       : SharedViewModel?      = null
    private var mFirstTimeValue                              = true
    private var mInfoDataList                                = mutableListOf<Any>()
    private var mPagerAdapter          : ViewPagerDetailsTabs? = null
    private var mInfoAdapter           : CategoryInfoDetailsAdapter? = null
    private var mFeaturedAdapter       : FeaturedListAdapter? = null
    private var mFromFindSection                             = false
    var mIsBookMarked                  : Boolean? = false
    private var mListener                  : BookMarkRateUpdateListener? = null
    var alreadyRated                                         = false
    private var listId                                       = ""
    private var mUserID                :String?        =      null
    private var mUserTaggedIdList      : List<TaggedIdsItem>?  = null
    private var mBuzzTaggedIdsList     : List<TaggedIdsItem>?  = null
    private var mReviewTaggedIdsList   : List<TaggedIdsItem>?  = null
    private var mReviewMsg                                   = ""
    private var isCommented                                  = false
    private var mUserRatingGiven                             = -1
    var listCreatedItems             : List<DataItem>?     = null
    private var isRate                                       = false
    private var mCurrentItemStatus                           = "none"
    private var mEventTrackCategory    : String?   = null
    private var mSelectedTab           : Int?      = 101
    private var mIsFromFYF                                   = false
    private var isBuzz                                       = false
    private var mStartTime             : Long?     = null
    private var mFeaturedList          : ArrayList<ListDataItem>? = null
    private var isAppBarCollapsed      : Boolean?  = false
    private var mIsClickedOnReadMoreInFYF                    = false
    private var mAccessPoint           : String?   = null
    private var mHasRating             : Boolean?  = null
    private var mUpdatedRating                               = 0
    private var mRequestBookmark       : BookmarkRequest?  = null
    private var mPreviousVerticalSet                       = 0
    private var mOwnReview             : OwnReview?         = null
    private var mPostShareLink         : String?            = null
    private var mUserRating            : UpdateReview?      = null
    private var mFirstTime                                   = true
    private var mListenerOnRatingDeleted : RatingDeleteUpdateFromDetailsPage?      = null
    private var mCallBackListener      : BookMarkRatingUpdateListener?  = null
    private var mCommentCountOnOwnReview                             = 0

    /**
     * Removes the bookmark only if a bookmark request has been stored. Otherwise confirming does
     * nothing.
     */
    private val onConfirmed: () -> Unit = {
        mRequestBookmark?.let { mViewModel?.removeBookMark(it) }
    }

    /**
     * A null item is ignored. Otherwise a details screen opens for the recommended item and
     * carries over this screen's access point.
     */
    private val onItemSelected = { item: RecommendData? ->
        if (item != null) {
            val bundle = Bundle()
            bundle.putString("referenceId", item.id)
            // A missing type is sent as category 0.
            bundle.putInt("category", item.type ?: 0)
            bundle.putString("accesspoint",mAccessPoint)
            // Only the first image is passed. It is null when the item has no images or an empty
            // list.
            bundle.putString("detail_image", item.image?.firstOrNull())
            val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
            intent.putExtra("data", bundle)
            intent.putExtra("fragment_type", 101)
            NavigationManager.showDetails(getLifecycleActivity(), intent)
        }
    }

    /**
     * When no reference id or category is set, the request still goes out with the fallback id
     * "1234" and category 20.
     */
    private val executeRecommendationAPI: () -> Unit = {
        mViewModel?.executeRecommendationApi(mReferenceId ?: "1234",
            if (mCategory != null) Utils.getCategoryInteger(mCategory) else 20,mAccessPoint)
    }

    /**
     * Missing id, picture or name are sent as empty strings so navigation always gets non-null
     * values.
     */
    private val onSuggestionClick = { item: ListDataItem ->
        val userId    = item.id  ?: ""
        val picURL    = item.pic ?: ""
        val userName  = item.name?: ""
        val catInt    = Utils.getCategoryInteger(mCategory)
        NavigationManager.goToAdminList(userId, picURL, userName, catInt, false,false,getLifecycleActivity())
    }

    /**
     * A null cast item still navigates, with id 0, empty strings and followed set to false. The
     * owner name is this screen's title.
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

    /**
     * The load-more row is added and mPageNoForFeature is advanced before hitApi runs, so the
     * request that follows sees the next page number.
     */
    private val loadMore = {
        mInfoAdapter?.addLoadMore()
        mPageNoForFeature++
        hitApi()
    }

    private val loadMoreFeature: () -> Unit = {}

    /**
     * Does nothing until a user id is known.
     */
    fun getUserCreatedListData(){
        mUserID?.let {
            mViewModel?.getProfile(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The details model is scoped to this fragment. The shared model is scoped to the
        // activity, so other fragments in the same activity see the same instance. It stays null
        // if no activity is available.
        mViewModel       = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        mSharedViewModel = getLifecycleActivity()?.let {
            ViewModelProvider(it).get(SharedViewModel::class.java)
        }
        // Register EventBus
        EventBus.getDefault().register(this)
        // Observers are attached before the profile request below is started.
        attachObserver()

        //get userID
        val profileData = NavigationManager.getUserInfo()
        val userId = profileData?.data?.id
        // A profile without an id leaves any earlier mUserID in place.
        if(userId != null) mUserID = userId
        getUserCreatedListData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_msb_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
        // The requests start after a non-blocking 300 ms delay. The streaming request is issued
        // before the main details request.
        getUiScope().launch {
            delay(300)
            hitStreamingService()
            hitApi(true)
        }
    }

}

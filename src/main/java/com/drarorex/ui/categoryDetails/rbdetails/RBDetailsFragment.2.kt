package com.drarorex.ui.categoryDetails.rbdetails

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.RBInfoTabImagesAdapter
import com.drarorex.adapter.SliderAdapter
import com.drarorex.adapter.SliderAdapter2
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.OwnReview
import com.drarorex.data.SharedViewModel
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.categorydetails.ReviewsItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import org.greenrobot.eventbus.EventBus

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

    private var mPrePosterImage: String? = null
    private var mUserID: String? = null
    private var mImageList: ArrayList<String>? = null
    private var mViewModel: CategoryDetailsModel? = null
    private var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    private var mPosterImage: String? = null
    private var mPosterUrl: String? = null
    private var mViewPagerAdapter: SliderAdapter? = null
    private var mSliderAdapter2: SliderAdapter2? = null

    var mReturnObject = false

    private var mBackupList: MutableList<Any>? = null
    private var isAppBarCollapsed: Boolean? = false
    private var mSharedViewModel: SharedViewModel? = null
    private val mFeaturedList: ArrayList<ListDataItem> = ArrayList()
    private var mCurrentItemStatus: String = "none"
    private var isRate = false
    private var isBuzz = false
    private var isCommented = false
    private var googleRating = 0f
    private var googleRatingCount = 0
    private var mUpdatedRating = 0
    private var mEveryOneRating: Float = 0F
    private var alreadyRated: Boolean = false
    /**
     * -1 marks that the user has given no rating.
     */
    private var mUserRatingGiven: Int = -1
    private var mTotalInEveryOneRating: Int = 0
    private var mCommentCountOnOwnReview: Int = 0
    private var mReviewMsg: String=""
    private var deepDiveValue: Int? = 0
    private var mImageListSize: Int? = 0
    private var mImageNo: Int? = 0
    internal var mPageNo: Int = 1
    private var mSkipRecord: Int = 0
    internal var mReferenceId: String? = null
    var mPhoneContact: String? = null
    var mTitle: String? = null
    var mDistanceValue: Double = 0.0
    private var mOwnReview: OwnReview? = null
    private var mUserRating: UpdateReview? = null
    private var mCategory: Category? = null
    private var mHasRating: Boolean? = null
    private var mRequestBookmark: BookmarkRequest? = null
    private var mAccessPoint: String? = null
    private var mEventTrackCategory: String? = null
    private var mCallBackListener: BookMarkRatingUpdateListener? = null
    private var mListener: BookMarkRateUpdateListener? = null
    private var listId: String = ""
    private var url: String = ""

    var mFoodDrink: FoodDrinkDataItem = FoodDrinkDataItem()
    private var mInfoTabImagesList: MutableList<Any>? = null
    private var mDataList: MutableList<Any> = ArrayList()

    var listCreatedItems: MutableList<DataItem>? = null

    private var mPostShareLink: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model lives as long as the fragment does.
        mViewModel =
            ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        // Scoped to the activity so other fragments in it get the same SharedViewModel; it stays
        // null when no activity is attached.
        lifecycleActivity?.let {
            mSharedViewModel =
                ViewModelProvider(it).get(SharedViewModel::class.java)
        }
        // EventBus throws if the same subscriber registers twice, so registering in onCreate,
        // which runs once per instance, avoids repeats when the view is recreated.
        EventBus.getDefault().register(this)
        attachObserver()
        // mUserID stays null unless both the user info and its id are present.
        NavigationManager.getUserInfo()?.apply {
            data?.id?.let {
                mUserID = it
            }
        }
        getUserCreatedListData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rb_details, container, false)
    }

    /**
     * The cast requires mInfoTabImagesList to be an ArrayList of strings; a null list opens
     * nothing.
     */
    private val onRBImageItemClicked: (String, Int) -> Unit = { _, position ->
        mInfoTabImagesList?.let {
            addFragment(
                FragmentRBImageSlider.newInstance(
                    position,
                    it as ArrayList<String>
                ), true, true
            )
        }
    }

    private val onSliderItemClick: (Int) -> Unit = {
        addFragment(FragmentRBImageSlider.newInstance(it, mImageList), true, true)
    }

    /**
     * Missing id, picture or name are passed as empty strings, never null.
     */
    private val onSuggestionClick: (ListDataItem) -> Unit = {
        val category = Utils.getCategoryInteger(mCategory)
        NavigationManager.goToAdminList(
            it.id.orEmpty(),
            it.pic.orEmpty(),
            it.name.orEmpty(),
            category,
            false,
            false,
            lifecycleActivity
        )
    }

    // Removes the bookmark once the user confirms it
    private val onConfirmed: () -> Unit = {
        mRequestBookmark?.let { request ->
            mViewModel?.removeBookMark(request)
        }
    }

    private var mFeaturedListAdapter: FeaturedListAdapter? = null
    private var mStartTime: Long? = null
    private var mLaodMore = false
    private var mRecommandationId: String? = null

    /**
     * The loading row is added before the page number is raised, so with the count starting at 1
     * the first load-more asks for page 2.
     */
    private val loadMore: () -> Unit = {
        mFeaturedListAdapter?.addLoadMore()
        mPageFeatureNumb++
        hitApi()
    }

    var mPagerAdapter: ViewPagerDetailsTabs? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preLoadDetailPostImage()
        currentLatLng()
        init()
        setMap()
        setListener()
        setInfoImagesAdapter()
        setFeaturedList()
        setNestedScrollViewPagination()
        hitAllApis()
    }

    // Opens the profile of the entity tagged with the clicked name in a review
    private val onSpanClicked: (String, Int?) -> Unit =
        { tagUserName: String, postion: Int? ->
            val reviewItem = postion?.let { mDataList[it] }
            if (reviewItem is ReviewsItem) {
                // Tags from the clicked review are appended and never cleared here, so the list
                // grows with each click and first() returns the earliest added match for a
                // repeated name. Nothing is added while mReviewTaggedIdsList is null.
                reviewItem.also {
                    mReviewTaggedIdsList?.addAll(
                        it.taggedIdsList ?: emptyList()
                    )
                }
            }
            if (mReviewTaggedIdsList.isNullOrEmpty().not()) {
                // first() throws NoSuchElementException when no tag text equals the clicked name;
                // it is caught and logged, so such a click navigates nowhere.
                try {
                    val tagItem =
                        mReviewTaggedIdsList?.first { myTagItem -> myTagItem?.text == tagUserName }
                    navigateToUserProfile(tagItem)
                } catch (e: Exception) {
                    Log.e("Exception", e.toString())
                }
            }
        }

    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null

    private var mPreviousVerticalSet: Int = 0

    private var mRBInfoTabImagesAdapter: RBInfoTabImagesAdapter? = null

    /**
     * Featured-list paging starts at page 1 and is only raised by loadMore.
     */
    private var mPageFeatureNumb: Int = 1
    private var mReadMoreCount: Int = 1

    internal var mIsBookMarked: Boolean? = false
    private var mSelectedTab: Int? = 0
    private var mFirstTime = true

    private var showBuzzDialog: ShowBuzzDialog? = null

    private var alreadyChecekdForPagination: Boolean = false

    private var mGoogleMap: GoogleMap? = null
    private var mMapLng: Double = 0.0
    private var mMapLat: Double = 0.0
}

/*
 * Runs the detail screen for one restaurant or bar post: a header image slider, a map, an info
 * section with photos and featured lists, the user's rating and bookmark buttons, and a two-page
 * tab pager holding an info tab and a rating list. onCreate gets the CategoryDetailsModel,
 * registers on EventBus and attaches the LiveData observers, and onViewCreated reads the arguments
 * in init, wires the views and then fires the first requests through hitAllApis. Results come back
 * through the observers in attachObserver; the main details response goes to setValues, which
 * fills the views and starts follow-up requests for reviews. Fields such as mHasRating,
 * mIsBookMarked and mCurrentItemStatus are shared between setValues, the bookmark and rating
 * observers and the app bar listener, which decide from them which buttons appear. EventBus events
 * from other screens, such as rating changes and buzz edits, lead to reloads through
 * hitApi(false).
 */
package com.drarorex.ui.categoryDetails.rbdetails

import android.annotation.SuppressLint
import android.view.View
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.dialog.rateScreenDialogs.MSBDetailUserListOptionsDialog
import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.RBInfoTabImagesAdapter
import com.drarorex.adapter.SliderAdapter
import com.drarorex.adapter.ImageClickSliderAdapter
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.OwnReview
import com.drarorex.data.SharedViewModel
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
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import org.greenrobot.eventbus.EventBus
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadImgProfile
import com.google.android.material.appbar.AppBarLayout
import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.content.ContextCompat
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.customsupportmap.CustomSupportMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import unnamed.Preferences
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.drarorex.activities.MapActivity
import com.drarorex.utils.performClickAnimation
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.absoluteValue
import androidx.lifecycle.Observer
import com.drarorex.data.UpdateCountLocally
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.indigator.BubblePageIndicator
import android.text.TextUtils
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.views.AutofitTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.roundToInt
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.utils.Constants.ActionType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.pm.PackageManager
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog
import com.drarorex.ui.categoryDetails.infoTAb.InfoTabFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.utils.NoSwipeViewPager
import io.branch.referral.util.BranchEvent
import android.graphics.Typeface
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.utils.loadCharacterOnImageRound


/**
 * Map-backed fragment: setMap asks the CustomSupportMapFragment for its map, and onMapReady below
 * receives it as the OnMapReadyCallback.
 */
class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

  /**
   * Sends the first batch of requests in one go through getDataFromMultipleSources. It reads
   * mReferenceId with !!, so it has to run after init has copied the "referenceId" argument, which
   * onViewCreated guarantees by calling it last; a missing argument makes the !! throw. A missing
   * user id is sent as an empty string.
   */
  private fun hitAllApis() {
    uiScope.launch {
      val apiList: MutableList<Any> = ArrayList()
      apiList.add(
        GetRBDetailsRequestParams(
          mReferenceId!!,
          NavigationManager.getUId() ?: ""
        )
      )
      // Comment request for the post, using the current featured page number and the category enum
      // name, or an empty string when the category is null.
      apiList.add(
        PostRBCommentRequestParams(
          mReferenceId!!,
          NavigationManager.getUId() ?: "",
          "",
          mPageFeatureNumb,
          mCategory?.name.orEmpty()
        )
      )
      apiList.add(
        GetRBRatingRequestParams(
          mReferenceId!!,
          NavigationManager.getUId() ?: ""
        )
      )
      // isCommented is set by init when the arguments carry "comment_id"; in that case the
      // related-posts request is left out of the batch.
      if (!isCommented) {
        apiList.add(
          GetRBRelatedPostsRequestParams(
            NavigationManager.getUId(),
            listId, "", "", mReferenceId
          )
        )
      }
      // The loader is switched on right after the batch is handed to the view model, and the
      // isLoading observer mirrors it on the swipe-refresh spinner.
      mViewModel?.getDataFromMultipleSources(apiList)
      mViewModel?.setLoader(true)
    }
  }


    /**
     * logs the share event to Firebase
     */
    private fun shareFireBaseEvent(eventName: String?) {
        // A null event name logs nothing. The log call runs on the IO dispatcher in a new
        // CoroutineScope, so it is not cancelled with the fragment.
        eventName?.let {
            CoroutineScope(Dispatchers.IO).launch {
                Utils.logShareFireBaseEvent(it)
            }
        }
    }


    /**
     * rate option listener click
     */
    private inner class RateOptionsClickListener : View.OnClickListener {
        @SuppressLint("RestrictedApi")
        override fun onClick(view: View) {
            // A null mHasRating is passed as false, so before the details have loaded the options
            // dialog is built as if the user had not rated.
            val dialog = MSBDetailUserListOptionsDialog.newInstance(mHasRating ?: false)
            dialog.setRateCallbackListener(object : MSBDetailUserListOptionsDialog.RateCallbackListener {
                override fun rateCallbackListener(type: String) {
                    // "rate" opens the new-rating dialog, "save" toggles the bookmark, "buzz" and
                    // "share" go to their own controls; any other type string does nothing.
                    when (type) {
                        "rate" -> {
                            alreadyRated = false
                            showRatingDialog(mReferenceId, alreadyRated)
                        }
                        "save" -> if (Utils.isNetworkAvailable(mContent)) {

                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId

                            // Only an explicit false adds a bookmark; a null mIsBookMarked, which
                            // is its value before setValues runs, takes the remove branch. The
                            // request is dropped when there is no network.
                            if (mIsBookMarked == false) {
                                // The category type is set only on add requests, and mCategory!!
                                // throws if init could not resolve a category.
                                mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                mViewModel?.addBookMark(mRequestBookmark!!)
                            } else {
                                mViewModel?.removeBookMark(mRequestBookmark!!)

                            }
                        }
                        "buzz" -> buzzClickControl()
                        "share" -> shareFunctionalityControl()

                    }
                }
            })
            // When the options dialog reports its dismissal through this callback, the add-to-list
            // dialog is opened next.
            dialog.setListenerOnDismiss(object : DialogCallbackListener {
                override fun onDismissRateDialog() {
                    addToNewListDialog()
                }

            })
            // With no hosting activity there is no transaction, and the dialog is simply not
            // shown.
            val transaction = lifecycleActivity?.supportFragmentManager
                ?.beginTransaction()
            if (transaction != null) {
                dialog.show(transaction, MSBDetailUserListOptionsDialog::class.java.name)
            }

        }


    }


    /**
     * Image passed in the "detail_image" argument; when it is non-empty, setImagesViewPager leaves
     * the blurred background that preLoadDetailPostImage already loaded.
     */
    private var mPrePosterImage: String? = null
    private var mUserID: String? = null
    /**
     * Backing list of both header sliders; setImagesViewPager puts one image in it and the
     * new-image observer appends further ones one at a time.
     */
    private var mImageList: ArrayList<String>? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this) in onCreate; every request and LiveData
     * on this screen goes through it.
     */
    internal var mViewModel: CategoryDetailsModel? = null
    /**
     * Last details response; the reviews observer drops review lists until this is set, because
     * the rating tab needs both.
     */
    private var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    private var mPosterImage: String? = null
    private var mPosterUrl: String? = null
    private var mViewPagerAdapter: SliderAdapter? = null
    private var mImageClickSliderAdapter: ImageClickSliderAdapter? = null

    var mReturnObject = false
    /**
     * Info photos already fetched but not yet shown; the photos observer and the "more" button
     * move them into mInfoTabImagesList four at a time.
     */
    private var mBackupList: MutableList<Any?>? = null
    private var isAppBarCollapsed: Boolean? = false
    private var mSharedViewModel: SharedViewModel? = null
    private val mFeaturedList: ArrayList<ListDataItem?> = ArrayList()
    /**
     * One of "none", "rated" or "bookmarked"; it is sent as the "status" value of the visit_item
     * analytics event.
     */
    private var mCurrentItemStatus: String = "none"
    /**
     * isRate and isBuzz come from the "IS_RATED" and "IS_BUZZED" arguments and pick the starting
     * tab in init; isBuzz also picks the activity type of the reply dialog.
     */
    private var isRate = false
    private var isBuzz = false
    private var isCommented: Boolean = false
    private var googleRating: Float = 0.0f
    private var googleRatingCount: Int = 0
    private var mUpdatedRating = 0
    /**
     * Average community rating with its vote count in mTotalInEveryOneRating; updateRating
     * recomputes the average locally from these two without waiting for the server.
     */
    private var mEveryOneRating: Float = 0F
    internal var alreadyRated = false
    /**
     * Rating the user last gave; -1 until setValues stores the server value, then used by
     * updateRating to take the old vote out of the average.
     */
    private var mUserRatingGiven: Int = -1
    private var mTotalInEveryOneRating: Int = 0
    private var mCommentCountOnOwnReview: Int = 0
    private var mReviewMsg: String? = null
    private var deepDiveValue: Int? = 0
  /**
   * mImageListSize is the slider's current page count and mImageNo the number of header images
   * loaded so far; onPageSelected uses both to fetch one more image at a time.
   */
  private var mImageListSize: Int? = null
  private var mImageNo: Int? = null
    /**
     * Paging state for the info photos: mPageNo is the page to request and mSkipRecord is the skip
     * value the server returned with the last page.
     */
    internal var mPageNo: Int = 1
    internal var mSkipRecord: Int = 0

    /**
     * Post id from the "referenceId" argument; init and hitApi set it, and every request on this
     * screen sends it.
     */
    @JvmField
    internal var mReferenceId: String? = null
    var mPhoneContact: String? = null
    var mTitle: String? = null
    var mDistanceValue: Double = 0.0
    private var mOwnReview: OwnReview? = null
    private var mUserRating: UpdateReview? = null
    internal var mCategory: Category? = null
    /**
     * Stays null until setRatingInfo runs; true when the stored user rating is above zero. Most
     * checks compare with true or false, so null follows neither branch.
     */
    var mHasRating: Boolean? = null

    /**
     * Last bookmark request built by a click; onConfirmed reuses it to remove the bookmark.
     */
    var mRequestBookmark: BookmarkRequest? = null
    private var mAccessPoint: String? = null
    private var mEventTrackCategory: String? = null
    private var mCallBackListener: BookMarkRatingUpdateListener? = null
    private var mListener: BookMarkRateUpdateListener? = null
    /**
     * Id of the "msbrb_detail_data" argument when it has one of the two known types; otherwise it
     * stays empty and is sent that way with related posts and add-to-list.
     */
    private var listId: String = ""
    /**
     * Website opened by the url card; setValues replaces it only with a non-empty value.
     */
    private var url: String = ""

    /**
     * Bookmark and rating summary of this post, posted on EventBus whenever the hosting activity
     * is a MapActivity.
     */
    var mFoodDrink: FoodDrinkDataItem = FoodDrinkDataItem()
    /**
     * Photos shown in the info grid; RBInfoTabImagesAdapter holds this same list instance, so
     * adding to it and calling notifyDataSetChanged is enough.
     */
    private var mInfoTabImagesList: MutableList<Any?>? = null
    private var mDataList: MutableList<Any> = ArrayList()

    /**
     * Lists the user has created, filled by the profile observer and handed to AddToNewListDialog.
     */
    var listCreatedItems: List<DataItem>? = null

    /**
     * Shareable link; when it is null a share first asks the server for one, and the link observer
     * then shares with it.
     */
    private var mPostShareLink: String? = null
    /**
     * The ViewModel is scoped to this fragment and SharedViewModel to the activity. Registering on
     * EventBus here lets events reach the fragment before its view exists; onViewCreated only
     * registers again when onDestroyView has unregistered it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel =
            ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        lifecycleActivity?.let {
            mSharedViewModel =
                ViewModelProvider(it).get(SharedViewModel::class.java)
        }
        EventBus.getDefault().register(this)
        // Observers are attached before getUserCreatedListData so the profile response is not
        // missed.
        attachObserver()
        // mUserID has to be set before getUserCreatedListData, which skips the request when it is
        // null, for example when no user info is stored.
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
        // Inflates without attaching; all view lookups in this class go through requireView or
        // view afterwards.
        return inflater.inflate(R.layout.fragment_rb_details, container, false)
    }

    /**
     * Opens the full-screen slider at the tapped grid position over the whole info photo list; the
     * list is declared as MutableList<Any?> and is cast to ArrayList<String> for the slider.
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

    /**
     * Opens the full-screen slider at the tapped header page with the header images.
     */
    private val onSliderItemClick: (Int) -> Unit = {
        addFragment(FragmentRBImageSlider.newInstance(it, mImageList), true, true)
    }

    /**
     * Opens the featured list that was tapped; missing id, picture or name are sent as empty
     * strings.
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

    /**
     * Adapter of the featured lists grid; it shares mFeaturedList with this fragment.
     */
    private var mFeaturedListAdapter: FeaturedListAdapter? = null
    private var mStartTime: Long? = null
    /**
     * True once a short page has arrived, which means there are no more featured pages; the scroll
     * listener then stops calling loadMore.
     */
    private var mLaodMore = false
    private var mRecommandationId: String? = null

    /**
     * Adds the loader row and increases the page before the request, so the feature observer sees
     * a page above one and removes that loader row again.
     */
    private val loadMore: () -> Unit = {
        mFeaturedListAdapter?.addLoadMore()
        mPageFeatureNumb++
        hitApi()
    }

    /**
     * Holds InfoTabFragment at index 0 and RatingListFragment at index 1, built in setupViewPager;
     * setRatingListFragValues relies on that order.
     */
    var mPagerAdapter: ViewPagerDetailsTabs? = null

    /**
     * Order matters: init reads the arguments and creates the lists and tab pager that the later
     * setup steps use, and hitAllApis runs last because it needs mReferenceId from init.
     */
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
        // onDestroyView unregisters, so a view recreated from the back stack registers again here;
        // the check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        hitAllApis()
    }

    // Opens the profile of the entity tagged with the clicked name in a review
    private val onSpanClicked: (String, Int?) -> Unit =
        { tagUserName: String, postion: Int? ->
            val reviewItem = postion?.let { mDataList[it] }
            if (reviewItem is ReviewsItem) {
                // Tags of the clicked review are added to the shared list so that the name can be
                // matched against them.
                reviewItem.also {
                    mReviewTaggedIdsList?.addAll(
                        it.taggedIdsList ?: emptyList()
                    )
                }
            }
            if (mReviewTaggedIdsList.isNullOrEmpty().not()) {
                // first throws when no tag text equals the clicked name; the exception is caught
                // and logged, so the click then does nothing.
                try {
                    val tagItem =
                        mReviewTaggedIdsList?.first { myTagItem -> myTagItem?.text == tagUserName }
                    navigateToUserProfile(tagItem)
                } catch (e: Exception) {
                    Log.e("Exception", e.toString())
                }
            }
        }

    /**
     * Created empty in init; the details response adds user tags, and onSpanClicked adds review
     * tags.
     */
    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null

    /**
     * Last absolute app bar offset seen; an unchanged offset skips the relayout in the offset
     * listener.
     */
    private var mPreviousVerticalSet: Int = 0

    private var mRBInfoTabImagesAdapter: RBInfoTabImagesAdapter? = null

    /**
     * Featured page number; setValues resets it to 1 and loadMore raises it before each request.
     */
    private var mPageFeatureNumb: Int = 1
    private var mReadMoreCount: Int = 1

    /**
     * Null until the details response arrives, then the server value; the add and remove observers
     * flip it.
     */
    var mIsBookMarked: Boolean? = null
    private var mSelectedTab: Int? = null
    /**
     * Set after details or rating info load, so the next app bar offset callback lays out the
     * buttons even if the offset has not changed.
     */
    private var mFirstTime: Boolean = false

    /**
     * Kept in a field so onRequestPermissionsResult can forward results to the open buzz dialog.
     */
    private var showBuzzDialog: ShowBuzzDialog? = null

    /**
     * Latch so that reaching the bottom triggers one load; updateLoadMore(false) clears it again
     * when a full page has come back.
     */
    private var alreadyChecekdForPagination: Boolean = false

    /**
     * The map arrives in onMapReady; mMapLat and mMapLng come from the details location and feed
     * the map screen and the external maps link.
     */
    private var mGoogleMap: GoogleMap? = null
    private var mMapLng: Double = 0.0
    private var mMapLat: Double = 0.0

  /**
   * Pages the featured lists from the outer scroll view. The content counts as scrolled to the end
   * when its bottom is at or above height plus scrollY, or when the gap is under 150 px. Example:
   * child bottom 3000, height 1800, scrollY 1060 gives a gap of 140, so loadMore runs once,
   * provided the featured list is not empty and the latch is clear.
   */
  private fun setNestedScrollViewPagination() {
    if (requireView().findViewById<View?>(R.id.nested_scroll_view) != null) {
      val scrollView =
        requireView().findViewById<NestedScrollView?>(R.id.nested_scroll_view)
      scrollView?.setOnScrollChangeListener(object :
        NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
          if (requireView().findViewById<NestedScrollView>(
              R.id.nested_scroll_view
            ).getChildAt(0).bottom
            <= (requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).height + requireView().findViewById<NestedScrollView>(
              R.id.nested_scroll_view
            ).scrollY)
          ) {
            // The latch is set even when mLaodMore is true, so no more loads start until
            // updateLoadMore clears it.
            if (!alreadyChecekdForPagination && mFeaturedList.isNotEmpty()) {
              alreadyChecekdForPagination = true
              //scrollEnd
              if (!mLaodMore) {
                loadMore()
              }
            }
          } else {
            if ((requireView().findViewById<NestedScrollView>(
                R.id.nested_scroll_view
              ).getChildAt(0).bottom -
                  (requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).height + requireView().findViewById<NestedScrollView>(
                    R.id.nested_scroll_view
                  ).scrollY) < 150) and !alreadyChecekdForPagination and (mFeaturedList.isNotEmpty())
            ) {
              alreadyChecekdForPagination = true
              //scrollEnd
              if (!mLaodMore) {
                loadMore()
              }
            }
          }
        }
      })
    }
  }

  private fun setupCollapsableItem() {
    val displayMetrics = DisplayMetrics()
    lifecycleActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    context?.let { con ->
      Utils.toDP(con, displayMetrics.widthPixels)
    }
  }

  /**
   * Shows the image passed by the caller right away, before any request returns. A missing
   * argument becomes an empty string, which takes the placeholder path, while mPosterUrl stays
   * null.
   */
  private fun preLoadDetailPostImage() {
    arguments?.let { args ->
      val detailImage = args.getString("detail_image")
      mPrePosterImage = detailImage ?: ""
      mPosterImage = detailImage ?: ""
      loadPostImage(detailImage ?: "")
      mPosterUrl = detailImage
    }
  }

  /**
   * An empty path puts a single placeholder page into the slider and clears the blurred
   * background; with no context nothing is loaded.
   */
  private fun loadPostImage(
    posterImage: String
  ) {
    context?.also {
      if (posterImage.isNotEmpty()) {
        val imageBluur = requireView().findViewById<AppCompatImageView?>(R.id.image_blur)
        imageBluur?.loadBlurryImg(posterImage)
      } else {
        showPlaceHolder()
        val imageBluur = requireView().findViewById(R.id.image_blur) as AppCompatImageView?
        imageBluur?.loadBlurryImg("")

      }
    }
  }


  /**
   * Restaurants get the restaurant caption, while bars, other categories and a null category get
   * the bar caption.
   */
  private fun updateTxtOnBuzzBtn() {
    mCategory?.let { category ->
      when (category) {
        Category.RESTAURANT -> {
          requireView().findViewById<SfuiRegularTextView>(R.id.txtShare).text =
            getText(R.string.buzz_this_restaurant)
        }
        else -> {
          requireView().findViewById<SfuiRegularTextView>(R.id.txtShare).text =
            getText(R.string.buzz_this_bar)
        }
      }
    } ?: kotlin.run {
      requireView().findViewById<SfuiRegularTextView>(R.id.txtShare).text =
        getText(R.string.buzz_this_bar)
    }
  }

  /**
   * One empty entry gives the slider a single page, so it and its indicator are never empty.
   */
  private fun showPlaceHolder() {
    val images = ArrayList<String>()
    images.add("")
    setImagesViewPager(images)
  }

  /**
   * The category comes from the integer "category" argument, with 0 when it is missing.
   */
  private fun init() {
    mCategory =
      Utils.getCategory(arguments?.getInt("category") ?: 0)
    mReferenceId = arguments?.getString("referenceId")
    mStartTime = Utils.getStartTime()
    val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
    // The slider stays unclickable until the details response arrives; the response observer
    // enables it.
    viewPager.isClickable = false

    // These lists are null until this point, and the ?. calls on them before init do nothing.
    mReviewTaggedIdsList = ArrayList()
    mUserTaggedIdList = ArrayList()
    mBuzzTaggedIdsList = ArrayList()
    mImageList = ArrayList()
    mInfoTabImagesList = ArrayList()
    mBackupList = ArrayList()

    val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    // Pull-to-refresh is disabled; the layout is used only as a loading spinner, driven by the
    // isLoading observer.
    swipeRefresh.isEnabled = false

    // Must run before showWhichRecyclerView below, which reads the tab pager and sets its current
    // page.
    setupViewPager()

    mUserRating = UpdateReview()

    // Opening from a comment later makes setValues show the reply dialog once and keeps related
    // posts out of hitAllApis.
    if (arguments != null && arguments!!.containsKey("comment_id")) {
      isCommented = true
    }
    // Buzzed and rated opens tab 1 with the app bar collapsed, buzzed only asks for index 2, and
    // everything else shows the info layout. The pager has two pages, and ViewPager clamps index 2
    // to the last one, the rating list.
    if (arguments != null && arguments!!.containsKey("IS_BUZZED")) {
      isBuzz = arguments?.getBoolean("IS_BUZZED") ?: false
      isRate = arguments?.getBoolean("IS_RATED") ?: false

      if (isBuzz) {
        if (isRate) {
          showWhichRecyclerView(1)

          if (isAppBarCollapsed == false) {
            val appBarLayout = requireView().findViewById<AppBarLayout?>(R.id.htab_appbar)
            appBarLayout?.setExpanded(false)
          }
        } else {
          showWhichRecyclerView(2)
        }

      } else {
        showWhichRecyclerView(0)
      }
    } else {
      showWhichRecyclerView(0)
    }

    // A preview of the post passed by the caller fills the slider before the details load; of the
    // two known types the library item reads its images from its post. Any other type is ignored
    // and listId stays empty.
    if (arguments != null && arguments!!.containsKey("msbrb_detail_data")) {
      val data: Any? = arguments?.getParcelable<Parcelable>("msbrb_detail_data")
      if (data is com.drarorex.data.inspiration.DataItem) {
        if (data.image?.isNotEmpty() == true) {
          data.image?.let { setImagesViewPager(it) }
        } else showPlaceHolder()

        listId = data.id.toString()
      } else if (data is LibraryDataItem) {
        if (data.post != null && data.post?.image?.isNotEmpty() == true) {
          data.post?.image?.let { setImagesViewPager(it) }
        } else showPlaceHolder()
        listId = data.id.toString()
      }


    }
    // Both rating avatars get the stored profile picture, or an empty path together with first and
    // last name when there is none.
    val imgUrl: String = NavigationManager.userInfo?.data?.profilePic ?: ""
    requireView().findViewById<CircleImageView?>(R.id.img_rating_profile)
      ?.loadImgProfile(
        50, 50,
        context?.resources?.getDimensionPixelSize(R.dimen._8sdp)!!,
        NavigationManager.userInfo?.data?.firstName?.trim(),
        NavigationManager.userInfo?.data?.lastName?.trim(), imgUrl,
        requireView().findViewById<CircleImageView>(R.id.img_rating_profile).context
      )

    requireView().findViewById<CircleImageView?>(R.id.img_profile_submit_rating)
      ?.loadImgProfile(
        50,
        50,
        context?.resources?.getDimensionPixelSize(R.dimen._8sdp)!!,
        NavigationManager.userInfo?.data?.firstName?.trim(),
        NavigationManager.userInfo?.data?.lastName?.trim(),
        imgUrl,
        requireView().findViewById<CircleImageView>(R.id.img_profile_submit_rating).context
      )

    requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
      ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      // Selecting the last page fetches the next header image while between 1 and 4 are loaded.
      // Example: after the first load mImageNo is 1 and the size is 1, so page 0 asks for image 2;
      // each reply raises both, and requests stop once mImageNo reaches 5 or an empty reply sets
      // it to 0.
      override fun onPageSelected(position: Int) {
        Log.e("Page selected", "$position $mImageListSize")
        // On the last page, request the next image while fewer than five are loaded
        if (position == mImageListSize?.minus(1)) {
          if ((mImageNo ?: 0) > 0 && (mImageNo ?: 0) < 5) hitApiRBNewImage(
            true,
            mReferenceId ?: "",
            (mImageNo ?: 0) + 1
          )
        }
      }

      override fun onPageScrollStateChanged(state: Int) {

      }
    })
  }


  /**
   * Two-column featured grid over mFeaturedList; nested scrolling is turned off so the outer
   * NestedScrollView scrolls and drives the pagination.
   */
  private fun setFeaturedList() {
    mFeaturedListAdapter = FeaturedListAdapter(
      mFeaturedList,
      onSuggestionClick,
      loadMore
    )
    val layoutManager =
      GridLayoutManager(lifecycleActivity, 2, RecyclerView.VERTICAL, false)
    requireView().findViewById<RecyclerView?>(R.id.recyclerFeaturedList)?.layoutManager =
      layoutManager
    requireView().findViewById<RecyclerView?>(R.id.recyclerFeaturedList)?.adapter =
      mFeaturedListAdapter
    requireView().findViewById<RecyclerView>(R.id.recyclerFeaturedList).isNestedScrollingEnabled =
      false
  }


  /**
   * Requests page mPageFeatureNumb of the featured lists for this post; the boolean overload below
   * loads the details instead.
   */
  private fun hitApi() {
    mViewModel?.getFeaturesList(mPageFeatureNumb, mReferenceId ?: "", true)
  }

  /**
   * Needs init to have created mInfoTabImagesList, otherwise nothing is set; without an activity
   * the adapter stays null.
   */
  private fun setInfoImagesAdapter() {
    //set adapter
    mInfoTabImagesList?.let { imgsList ->
      mRBInfoTabImagesAdapter = lifecycleActivity?.let {
        RBInfoTabImagesAdapter(
          it,
          imgsList,
          onRBImageItemClicked
        )
      }

      val gridLayoutManager =
        GridLayoutManager(
          lifecycleActivity,
          2,
          RecyclerView.VERTICAL,
          false
        )
      requireView().findViewById<RecyclerView>(R.id.recyclerview_see_images).layoutManager =
        gridLayoutManager
      requireView().findViewById<RecyclerView>(R.id.recyclerview_see_images).adapter =
        mRBInfoTabImagesAdapter
    }
  }


    /**
     * Reloads the post details. Without arguments it does nothing; otherwise it reads the ids and
     * the stored location again on each call. Example: stored lat 12.5 and long 77.25 give lat_lng
     * "[12.5,77.25]"; missing values are 0.
     */
    fun hitApi(showLoader: Boolean) {
        if (arguments != null) {
            Utils.setCategoryNameInDetailScreen(mCategory?.name ?: "")
            val categoryId = Utils.getCategoryInteger(mCategory)
            mEventTrackCategory = Utils.getEventCategoryName(categoryId)

            arguments?.let {
                mAccessPoint = it.getString("accesspoint")
                mReferenceId = it.getString("referenceId")
                // mFoodDrink carries the same id as the post, so posted summaries match this item.
                mFoodDrink.id = mReferenceId
            }

            val latitude = Preferences.prefs?.getFloat("lat", 0f)
            val longitude = Preferences.prefs?.getFloat("long", 0f)
            val lat_long = "[$latitude,$longitude]"
            val request = CategoryDetailsRequest().apply {
                // Category is null when mCategory is null; distance_calculator is 1 only when
                // location is enabled.
                category = mCategory?.let { Utils.getCategoryInteger(it) }
                postId = mReferenceId
                lat_lng = lat_long
                is_paginate = 1
                distance_calculator = if (Utils.mIsLocationEnable) 1 else 0
            }

            hitApiDetailsRB(request, showLoader)
        }
    }

    /**
     * The layout's fragment_map has to be a CustomSupportMapFragment or the cast throws. On touch,
     * the parent scroll view is told not to intercept, so dragging the map does not scroll the
     * page.
     */
    private fun setMap() {
        val mFm = (childFragmentManager.findFragmentById(R.id.fragment_map) as CustomSupportMapFragment).apply {
            this.setListener(object : CustomSupportMapFragment.OnTouchListener {
                override fun onTouch() {
                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view)
                        .requestDisallowInterceptTouchEvent(true)
                }
            })
        }
        // The map arrives later in onMapReady.
        mFm.getMapAsync(this)
    }

    /**
     * With no network the request is skipped without any message.
     */
    private fun hitApiDetailsRB(request: CategoryDetailsRequest, showLoader: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getRBDetails(request, showLoader)
        }
    }

    /**
     * Asks for header image number imgNo; skipped without a network.
     */
    private fun hitApiRBNewImage(showLoader: Boolean, postId: String?, imgNo: Int?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getRBNewImage(showLoader, postId, imgNo)
        }
    }

    /**
     * pageNo and skipRecord are mPageNo and mSkipRecord at the call site, so callers reset both to
     * 1 and 0 to start over.
     */
    fun hitApiRBInfoImages(
        showLoader: Boolean,
        referenceID: String?,
        pageNo: Int?,
        skipRecord: Int?
    ) {
        // Info images are only requested for restaurants and bars
        if (Utils.isNetworkAvailable(mContent)
            && (mCategory == Category.RESTAURANT ||
                    mCategory == Category.BAR)
        ) {
            mViewModel?.getRBInfoImages(showLoader, referenceID, pageNo, skipRecord)
        }
    }

    /**
     * Shows the bottom bar and rating block, then sets the save button. A rated user gets the
     * add-list icon with an edit label and avatar in place of the bookmark; otherwise the bookmark
     * icon, background and caption follow status, and only that branch sets mCurrentItemStatus to
     * "bookmarked".
     */
    private fun manageBookMark(status: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.bottomtabsLinearLayout).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.layout_detail_rating).visibility = View.VISIBLE

        if (mHasRating == true) {
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                .setImageResource(R.drawable.ic_create_list_add_button)
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                .setImageResource(R.drawable.ic_create_list_add_button)
            requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
            // The circle button tint follows the dark theme setting.
            if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext)) {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                    ?.apply {
                        backgroundTintList = lifecycleActivity?.let {
                            ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color))
                        }
                    }
            }
            else {
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                    ?.apply {
                        backgroundTintList = lifecycleActivity?.let {
                            ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                        }
                    }
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.apply {
                this.text = getText(R.string.share)
            }
            requireView().findViewById<Space>(R.id.spaceView).visibility = View.VISIBLE
            val padding = resources.getDimensionPixelOffset(R.dimen._2sdp)
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                .setPadding(padding, padding, padding, padding)
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                ?.makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                ?.makeGone()

            requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                ?.apply {
                    makeVisible()
                }
            requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                ?.apply {
                    makeVisible()
                }
            requireView().findViewById<CircleImageView>(R.id.img_profile)
                .apply {
                    makeVisible()
                }
            requireView().findViewById<View>(R.id.layout_circulers_buttons)?.apply {
                this.makeGoneIfVisible()
            }
            requireView().findViewById<View>(R.id.layout_submit_rating)?.apply {
                this@apply.makeVisibleIfNot()
            }
            // The avatar here comes from the "profile_image" preference, not from the user info
            // object.
            val profilePic: String? = Preferences.prefs?.getString("profile_image", "")
            val firstName: String? = NavigationManager.userInfo?.data?.firstName
            val lastName: String? = NavigationManager.userInfo?.data?.lastName

            requireView().findViewById<CircleImageView>(R.id.img_profile)
                .apply {
                    makeVisible()
                }
            loadProfilePic(profilePic, firstName, lastName, requireView().findViewById(R.id.img_profile))

        }
        else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                ?.apply {
                    this.makeGoneIfVisible()
                }
            requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                ?.apply {
                    this.makeGoneIfVisible()
                }
            requireView().findViewById<CircleImageView>(R.id.img_profile)
                .apply {
                    this.makeGoneIfVisible()
                }
            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                ?.apply {
                    this@apply.makeVisibleIfNot()
                }
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                ?.apply {
                    this@apply.makeVisibleIfNot()
                }
            // Saved state: mango tint, white caption and no padding; the unsaved branch below uses
            // white or dark tint by theme and a night blue caption.
            if (status) {
                mCurrentItemStatus = "bookmarked"
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_save_btn)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                    .apply {
                        backgroundTintList = lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.mango_color)) }
                    }
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.apply {
                    this.text =getText(R.string.saved)
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.apply {
                    this.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_white))
                }

                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
                if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext)) {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                        ?.apply {
                            backgroundTintList = lifecycleActivity?.let {
                                ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color))
                            }
                        }
                }
                else {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                        ?.apply {
                            backgroundTintList = lifecycleActivity?.let {
                                ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                            }
                        }
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.apply {
                    this.text = getText(R.string.save)
                }
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.apply {
                    this.setTextColor(ContextCompat.getColor(requireContext(), R.color.night_blue))
                }
            }
        }
    }

    /**
     * Opens the buzz composer in "ADD" mode with the current poster image. The listener is
     * attached after show, which works because the transaction commits later; dismissing reloads
     * the details without a loader.
     */
    private fun showBuzzDialog(referenceId: String?) {
        showBuzzDialog =
            ShowBuzzDialog.newBuzzInstance(
                referenceId,
                Utils.getCategoryInteger(mCategory),
                "ADD",
                mPosterImage,
                true
            )

        getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let { it ->
            showBuzzDialog?.show(it, ShowBuzzDialog::class.java.name)
        }
        showBuzzDialog?.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

            override fun onDissmiss() {
                hitApi(false)
            }
        })
    }

    /**
     * Only RESULT_OK is handled: request 299 forwards the returned intent on EventBus and 298
     * posts an empty string; other codes and results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onactres12gal", "ok " + resultCode + " " + requestCode)

        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    299 -> {
                        EventBus.getDefault().post(data)
                    }
                    298 -> {
                        EventBus.getDefault().post("")
                    }
                }
            }
        }
    }

    /**
     * margin is the absolute app bar offset in pixels. An unrated user loses 20 percent of a
     * quarter of it from mButtonWidth, with a floor of 42, and widths under 85 hide the captions
     * by using text size 0. Example: if mButtonWidth were 100 and the offset 400, the width would
     * be 100 minus 20, which is 80, so the captions vanish.
     */
    private fun setButtonsLayoutMargin(margin: Int) {
        if (requireView().findViewById<View>(R.id.layout_submit_rating) != null) {

            val paddingMargin: Float = 0.25f * margin
            var iconWidth = mButtonWidth.toFloat()
            // A null mHasRating does not shrink the width here, but it takes the bookmark branch
            // below.
            if (mHasRating == false)
                iconWidth -= 20f * paddingMargin / 100

            if (iconWidth < 42.0f) {
                iconWidth = 42.0f
            }

            var textSize =
                if (iconWidth < 85) 0.0f else 15.0f

            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).setTextSize(textSize)

            // The caption colour follows the bookmark state, white when saved and night blue
            // otherwise.
            val txtColor = if (mIsBookMarked == true) ContextCompat.getColor(requireContext(), R.color.white)
            else ContextCompat.getColor(requireContext(), R.color.night_blue)
            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).setTextColor(txtColor)

            // Rated users see the share icon with padding; the rest see the bookmark icon and a
            // rate button sized like the others.
            if (mHasRating == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).requestLayout()

                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn))
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.VISIBLE
                val paddingOffset = resources.getDimensionPixelOffset(R.dimen._4sdp)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    paddingOffset, paddingOffset, paddingOffset, paddingOffset
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            } else {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(if (mIsBookMarked == true) R.drawable.ic_bookmark_white else R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                    if (mIsBookMarked == true) ContextCompat.getDrawable(requireContext(), R.drawable.bg_save_btn)
                    else ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).requestLayout()
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    0, 0, 0, 0
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()

                requireView().findViewById<SfuiRegularTextView>(R.id.txtRate).setTextSize(textSize)
                requireView().findViewById<SfuiRegularTextView>(R.id.txtRate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.night_blue))
                requireView().findViewById<AppCompatImageView>(R.id.img_rate_icon).setImageResource(
                    R.drawable.ic_rate_tick_icon
                )
                requireView().findViewById<LinearLayout>(R.id.layout_rate).background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_white_btn
                )
                requireView().findViewById<LinearLayout>(R.id.layout_rate).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_rate).requestLayout()
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    0, 0, 0, 0
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txtShare).setTextSize(textSize)
            requireView().findViewById<SfuiRegularTextView>(R.id.txtShare)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.night_blue))
            requireView().findViewById<AppCompatImageView>(R.id.img_buzz_icon).setImageResource(R.drawable.plus_profile_list)
            requireView().findViewById<LinearLayout>(R.id.layout_share).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
            requireView().findViewById<LinearLayout>(R.id.layout_share).layoutParams.width =
                Utils.toDP(requireContext(), iconWidth.toInt())
            requireView().findViewById<LinearLayout>(R.id.layout_share).requestLayout()
        }
    }

    // Switches the rating, bookmark and edit views depending on whether the
    // user has already rated and whether the expanded layout is shown.
    private fun showViewAsPerRating(show: Boolean) {
        // Called from the app bar listener and from setRatingInfo, which can fire after the
        // fragment is detached, so it returns early then.
        if (!isAdded) {
            return
        }
        // show is true when the app bar is fully collapsed. Collapsed and rated shows the edit
        // count, avatar and edit or add-to-list buttons; collapsed and unrated shows the circular
        // buttons; expanded shows the submit-rating layout.
        if (show) {
            if (mHasRating == true) {
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                    R.drawable.ic_create_list_share
                )
                (requireView().findViewById<View>(R.id.img_bookmark_circle) as AppCompatImageView?)?.setImageResource(
                    R.drawable.ic_create_list_share
                )
                (requireView().findViewById<View>(R.id.layout_saveBookmark) as LinearLayout?)?.background =
                    ContextCompat.getDrawable(
                        context!!, R.drawable.bg_white_btn
                    )
                // Non-null here because isAdded was checked above.
                val applicationContext = lifecycleActivity!!.applicationContext
                if (DarkTheme.isEnabled(applicationContext)) {
                    (requireView().findViewById<View>(R.id.layout_saveBookmark_circle) as LinearLayout?)?.backgroundTintList =
                        lifecycleActivity?.let {
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    it,
                                    R.color.dark_mode_common_color
                                )
                            )
                        }
                } else {
                    (requireView().findViewById<View>(R.id.layout_saveBookmark_circle) as LinearLayout?)?.backgroundTintList =
                        lifecycleActivity?.let {
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    it,
                                    R.color.white
                                )
                            )
                        }
                }
                (requireView().findViewById<View>(R.id.txtSaveBookmark) as SfuiRegularTextView?)?.text =
                    getText(R.string.share)
                (requireView().findViewById<View>(R.id.layout_rate_circle) as LinearLayout?)?.makeGone()
                (requireView().findViewById<View>(R.id.txtSaveBookmark) as SfuiRegularTextView?)?.makeGone()
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.makeGone()
                (requireView().findViewById<View>(R.id.txtEditCount) as SfuiBoldTextView?)?.makeVisible()
                (requireView().findViewById<View>(R.id.txtEdit) as SfuiRegularTextView?)?.makeVisible()
                val imgView = requireView().findViewById<View>(R.id.img_profile) as CircleImageView

                imgView.makeVisible()
                val prefs = Preferences.prefs
                val profileImage = prefs?.getString(
                    "profile_image", ""
                )
                val userFirstName = NavigationManager.userInfo?.data?.firstName
                val userLastName = NavigationManager.userInfo?.data?.lastName
                loadProfilePic(profileImage, userFirstName, userLastName, imgView)
                (requireView().findViewById<View>(R.id.spaceView) as Space?)?.visibility = View.VISIBLE
                val padding = resources.getDimensionPixelOffset(R.dimen._4sdp)
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setPadding(
                    padding, padding, padding, padding
                )
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.requestLayout()
                val editRatingImgView =
                    requireView().findViewById<View>(R.id.img_profile_detail_edit_rating) as CircleImageView
                loadProfilePic(profileImage, userFirstName, userLastName, editRatingImgView)
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGoneIfVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)?.makeVisibleIfNot()
                requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeGoneIfVisible()
            } else {
                if (mIsBookMarked == true) {
                    (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                        R.drawable.ic_bookmark_white
                    )
                } else {
                    (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                        R.drawable.ic_not_bookmark_new
                    )
                }

                (requireView().findViewById<View>(R.id.txtEditCount) as SfuiBoldTextView?)?.makeGoneIfVisible()
                (requireView().findViewById<View>(R.id.txtEdit) as SfuiRegularTextView?)?.makeGoneIfVisible()

                (requireView().findViewById<View>(R.id.img_profile) as CircleImageView).makeGoneIfVisible()
                (requireView().findViewById<View>(R.id.layout_rate_circle) as LinearLayout?)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGone()
                requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)?.makeGoneIfVisible()
            }
        } else {
            // Expanded state: only the icon and padding change with the rating, and the rows after
            // this block pick the submit-rating layout for both cases.
            if (mHasRating == true) {
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                    R.drawable.ic_create_list_share
                )
                (requireView().findViewById<View>(R.id.img_bookmark_circle) as AppCompatImageView?)?.setImageResource(
                    R.drawable.ic_create_list_share
                )
                (requireView().findViewById<View>(R.id.spaceView) as Space?)?.visibility = View.VISIBLE
                val padding = resources.getDimensionPixelOffset(R.dimen._4sdp)
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setPadding(
                    padding, padding, padding, padding
                )
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.requestLayout()
            } else {
                if (mIsBookMarked == true) {
                    (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                        R.drawable.ic_bookmark_white
                    )
                } else {
                    (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setImageResource(
                        R.drawable.ic_not_bookmark_new
                    )
                }
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.setPadding(0, 0, 0, 0)
                (requireView().findViewById<View>(R.id.img_bookmark) as AppCompatImageView?)?.requestLayout()
                (requireView().findViewById<View>(R.id.spaceView) as Space?)?.visibility = View.GONE
                (requireView().findViewById<View>(R.id.txtEditCount) as SfuiBoldTextView?)?.makeGoneIfVisible()
                (requireView().findViewById<View>(R.id.txtEdit) as SfuiRegularTextView?)?.makeGoneIfVisible()
                (requireView().findViewById<View>(R.id.img_profile) as CircleImageView).makeGoneIfVisible()
            }
            requireView().findViewById<View>(R.id.layout_submit_rating)?.makeVisible()
            requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)?.makeGoneIfVisible()
            requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeGone()
        }
    }


    private fun setListener() {
        // The map overlay opens MapActivity with latitude, longitude and title packed in a "data"
        // bundle.
        requireView().findViewById<View>(R.id.view_click)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val bun = Bundle()
                        bun.putDouble("lat", mMapLat)
                        bun.putDouble("long", mMapLng)
                        bun.putString("TITLE", mTitle)
                        val intent = Intent(lifecycleActivity as Context, MapActivity::class.java)
                        intent.putExtra("data", bun)
                        startActivity(intent)
                    }
                })

        requireView().findViewById<CardView>(R.id.card_text_loc)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Builds a Google Maps query of the form "loc:lat,lng (title)", for
                        // example "loc:12.5,77.25 (Cafe)", and targets the Maps app by its class
                        // name.
                        val uriString = "http://maps.google.com/maps?q=loc:" + mMapLat.toString() + "," + mMapLng.toString() + " (" + mTitle + ")"
                        val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString))
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                        startActivity(intent)
                    }
                })

        requireView().findViewById<SfuiRegularTextView>(R.id.text_phone)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        val sendIntent = Intent(Intent.ACTION_DIAL)
                        sendIntent.data = Uri.parse("tel:" + mPhoneContact)
                        startActivity(sendIntent)
                    }
                })

        // moves up to four images from the backup list to the shown list and loads the next page when the backup runs low
        requireView().findViewById<SfuiRegularTextView>(R.id.moreData)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Elvis binds tighter than the comparison, so a null list counts as size
                        // 0. At exactly four the next page is requested before the move, since the
                        // backup will be empty. Example: seven in backup moves four and keeps
                        // three; the next tap moves those three and requests the next page.
                        if (mBackupList?.size ?: 0  >= 4) {
                            if (mBackupList?.size ?: 0 == 4) {
                                mPageNo += 1
                                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            }
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mInfoTabImagesList?.add(mBackupList?.get(2))
                            mInfoTabImagesList?.add(mBackupList?.get(3))
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 3) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mInfoTabImagesList?.add(mBackupList?.get(2))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 2) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 1) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                        }
                        mRBInfoTabImagesAdapter?.notifyDataSetChanged()
                        // The button hides once the backup is empty; the photos observer shows it
                        // again if a new page leaves more than four.
                        if (mBackupList?.size == 0) {
                            val iMoreData = requireView().findViewById<SfuiRegularTextView>(R.id.moreData) ?: null
                            iMoreData?.makeGoneIfVisible()
                        }
                    }
                })


        requireView().findViewById<AppCompatImageView>(R.id.img_options_background)
                .setOnClickListener(RateOptionsClickListener())

        // Swiping the clickable slider moves the indicator slider to the same page.
        val iViewPager2 = requireView().findViewById<ViewPager>(R.id.viewPager2) ?: null
        if (iViewPager2 != null) {
            iViewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

                override fun onPageSelected(i: Int) {
                    val iViewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
                    iViewPager.currentItem = i
                }

                override fun onPageScrollStateChanged(i: Int) {}
            })
        }

        val iAppbarLayout = requireView().findViewById<AppBarLayout>(R.id.htab_appbar) ?: null
        if (iAppbarLayout != null) {
            // verticalOffset goes from 0 when expanded to minus totalScrollRange when collapsed.
            // Example: with a range of 600 an offset of -600 counts as collapsed, which calls
            // showViewAsPerRating(true) and, for unrated users, darkens the toolbar scrim.
            iAppbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                    //handle below logic for right margin of the button
                    val pixel = verticalOffset.absoluteValue

                    // After a details or rating load, one layout pass runs even when the offset
                    // has not changed.
                    if (mFirstTime){
                        mFirstTime = false
                        setButtonsLayoutMargin(pixel)
                    }

                    // Repeated identical offsets skip the relayout.
                    if (mPreviousVerticalSet == pixel){
                        //do nothing do not take any action
                    }else{
                        mPreviousVerticalSet = pixel

                        setButtonsLayoutMargin(pixel)

                        //handle below logic for collapsed and not collapsed state
                        if ((verticalOffset.absoluteValue.minus(appBarLayout!!.totalScrollRange)) == 0) {
                            //Collapsed
                            showViewAsPerRating(true)
                            if (mHasRating == false){
                                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.black_forty_percent)
                            }
                        } else {
                            //Not collapsed
                            showViewAsPerRating(false)
                            if (mHasRating == false){
                                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.transparent)
                            }
                        }
                    }

                }

            })
        }


        // Both rate buttons reset alreadyRated so the dialog opens for a new rating.
        requireView().findViewById<LinearLayout>(R.id.layout_rate)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_rate)?.let { performClickAnimation(it,true) }
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)

            }

        })

        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.let { performClickAnimation(it,true) }
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)
            }

        })

        // This button and its circle version open the add-to-list dialog.
        requireView().findViewById<LinearLayout>(R.id.layout_share)
                ?.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        addToNewListDialog()
                    }

                })

        requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.let { performClickAnimation(it,true) }
                addToNewListDialog()
            }

        })

        // The rating and buzz tabs both show pager page 1, while the info tab shows the details
        // layout; each collapses the app bar first while the flag reads not collapsed.
        val infoRecyclerView = requireView().findViewById<LinearLayout>(R.id.text_new_rating) ?: null
        infoRecyclerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 101

                showWhichRecyclerView(1)
            }
        })

        val commentsRecyclerView = requireView().findViewById<LinearLayout>(R.id.text_new_buzz) ?: null
        commentsRecyclerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 102

                showWhichRecyclerView(1)
            }
        })

        val infoLayout = requireView().findViewById<LinearLayout>(R.id.text_new_info) ?: null
        infoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 102

                showWhichRecyclerView(0)
            }
        })


        requireView().findViewById<AppCompatImageView>(R.id.img_back)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        lifecycleActivity?.onBackPressed()
                    }
                })

        requireView().findViewById<AppCompatImageView>(R.id.img_share)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        shareFunctionalityControl()
                    }
                })

        // A visible edit label means the user has rated, so the rating is edited; otherwise rated
        // users share and unrated users toggle the bookmark. Only false adds; null removes, as in
        // the options menu.
        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.let { performClickAnimation(it, true) }
                        val iTextEdit = requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit) ?: null
                        if (iTextEdit?.visibility == View.VISIBLE) { // if it's already rated then edit dialog
                            alreadyRated = true
                            showRatingDialog(mReferenceId, alreadyRated)
                        } else {
                            if (mHasRating == true) {
                                shareFunctionalityControl()
                            } else { //book mark functionality
                                if (Utils.isNetworkAvailable(mContent)) {
                                    mRequestBookmark = BookmarkRequest()
                                    mRequestBookmark?.referenceid = mReferenceId
                                    if (mIsBookMarked == false) {
                                        mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                        mViewModel?.addBookMark(mRequestBookmark!!)
                                    } else {
                                        mViewModel?.removeBookMark(mRequestBookmark!!)
                                    }
                                }
                            }
                        }
                    }
                })

        // Opens the rating dialog in edit mode by setting alreadyRated first.
        requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)?.let { performClickAnimation(it, false) }
                        alreadyRated = true
                        showRatingDialog(mReferenceId, alreadyRated)
                    }
                })

        requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)?.let { performClickAnimation(it, false) }
                        addToNewListDialog()
                    }
                })

        // Toggles the bookmark without the rated or edit checks of the wide button.
        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.let { performClickAnimation(it, true) }
                        if (Utils.isNetworkAvailable(mContent)) {
                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId
                            if (mIsBookMarked == false) {
                                mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                mViewModel?.addBookMark(mRequestBookmark!!)
                            } else {
                                mViewModel?.removeBookMark(mRequestBookmark!!)
                            }
                        }
                    }
                })

        requireView().findViewById<CardView>(R.id.card_text_url)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Opens the site url as stored; setValues only replaces it with a
                        // non-empty value.
                        lifecycleActivity?.let { Utils.moveToWebUrl(url, it) }
                    }
                })
        requireView().findViewById<ImageView>(R.id.image_foursquare_link)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        lifecycleActivity?.let { Utils.moveToWebUrl("http://www.google.com", it) }
                    }
                })
    }


    /**
     * Loads the profile so listCreatedItems is ready for the add-to-list dialog; it does nothing
     * without a user id.
     */
    fun getUserCreatedListData() {
        val userId = mUserID
        if(userId!=null){
            mViewModel?.getProfile(userId)
        }
    }


    /**
     * Sets both flags to the same value: true when the last page is reached, false when another
     * page may follow, which also clears the scroll latch.
     */
    fun updateLoadMore(status: Boolean) {
        mLaodMore = status
        alreadyChecekdForPagination = status
    }



    /**
     * Observers are bound to the fragment lifecycle, not the view's, and several reach the views
     * with view!!, so they assume a view exists when a value arrives.
     */
    private fun attachObserver() {

        mViewModel?.responseFeature?.observe(this, Observer {
            if (it != null) {
                // A page above 1 means loadMore added a loader row, which is removed before the
                // new items are appended.
                if (mPageFeatureNumb > 1) {
                    mFeaturedListAdapter?.removeLoader()
                }

                // The page counter is raised only by loadMore, before the request is made.
                it.data?.let { it1 -> mFeaturedList.addAll(it1) }
                mFeaturedListAdapter?.notifyDataSetChanged()
                // Elvis binds before <, so a null data list counts as 0 and ends paging. A page
                // shorter than LOAD_MORE_LIMIT marks the end; a full page re-arms the scroll
                // latch.
                updateLoadMore(it.data?.size ?: 0 < Constants.LOAD_MORE_LIMIT)

            }
        })


        mViewModel?.reviewsListResponse?.observe(this, Observer {

            if (it != null) {
                val responseCategoryDetails = mCategoryDetailsResponse
                // Review lists that arrive before the details are dropped; setValues stores the
                // details before calling hitApiFromBack, so the normal path has both.
                if (responseCategoryDetails != null) {
                    setRatingListFragValues(it, responseCategoryDetails)
                }

            }
        })

        mViewModel?.userprofileResponse?.observe(this, Observer {

            if (it != null) {
                listCreatedItems = it.data?.listData
            }
        })


        mViewModel?.response?.observe(this, Observer {

            if (it != null) {
                setValues(it)
                // Tags of the post are kept for later name clicks.
                it.data?.userTaggedIdsList?.let { taggedIds -> mUserTaggedIdList?.addAll(taggedIds) }


                val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
                viewPager.isClickable = true

            }
        })

        // A non-empty url is appended and both counters grow, so the next last-page selection asks
        // for the following image. A null or empty url sets mImageNo to 0, which stops further
        // requests.
        mViewModel?.responseNewImage?.observe(this,  { responseActivityInterest ->
            if (responseActivityInterest != null) {

                if (responseActivityInterest.imageUrl !=null && responseActivityInterest.imageUrl.length > 0) {
                    mImageNo = (mImageNo ?: 0) + 1
                    mImageList?.add(responseActivityInterest.imageUrl)

                    mImageListSize = mImageList?.size

                    mViewPagerAdapter?.notifyDataSetChanged()
                    mImageClickSliderAdapter?.notifyDataSetChanged()

                    view!!.findViewById<BubblePageIndicator>(R.id.indicator)?.notifyDataSetChanged()

                } else
                    mImageNo = 0
            }
        })


        mViewModel?.responseAddBookMark?.observe(this, Observer {
            // Status 1 only: the flags and button are updated first, then EventBus tells other
            // screens to update their counts and saved sections, and then the listeners are
            // notified.
            if (it?.status == 1) {
                mFoodDrink.isBookmarked = true
                addBokkmarkAnalytics()

                mIsBookMarked = true
                manageBookMark(true)
                EventBus.getDefault().post(UpdateCountLocally(true))
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory),true,mReferenceId))
                updateReviewAndBookmarkData(ReveiwBookmarActionType.BOOKMARKED)

                mListener?.bookmarkRateUpdated(true)
                mCallBackListener?.bookMarkUpdated(true)

                // Map screens receive the updated summary of this item.
                if(lifecycleActivity is MapActivity)
                    EventBus.getDefault().post(mFoodDrink)
            }
        })

        // Mirror of the add observer, without the analytics.
        mViewModel?.responseRemoveBookMark?.observe(this, Observer {
            if (it?.status == 1) {
                mFoodDrink.isBookmarked = false
                mIsBookMarked = false
                manageBookMark(false)
                EventBus.getDefault().post(UpdateCountLocally(false))
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory),true,mReferenceId))
                if(lifecycleActivity is MapActivity)
                    EventBus.getDefault().post(mFoodDrink)


                updateReviewAndBookmarkData(ReveiwBookmarActionType.UNBOOKMARKED)
                mListener?.bookmarkRateUpdated(false)
                mCallBackListener?.bookMarkUpdated(false)
            }
        })

        mViewModel?.responseReportComment?.observe(this, Observer {
            if (it?.status == 1) {
                showSnackBar(it.message.orEmpty(), lifecycleActivity)
            }
        })

        mViewModel?.responseShareableLink?.observe(this,  { shareLinkResponse ->
            if (shareLinkResponse != null) {
                // The link is kept, so later shares use it without another request; the text is
                // the share prefix plus a space and the link.
                if (shareLinkResponse.status == 1) {
                    mPostShareLink = shareLinkResponse?.link
                    var string: String = mShareText + " " + mPostShareLink
                    NavigationManager.share(lifecycleActivity, getString(R.string.view_post),string,mEventTrackCategory)
                }

            }
        })

        mViewModel?.responseRBInfoImages?.observe(this,  { rating_response ->
            if (rating_response != null) {
                if (rating_response.status == 1) {
                    // The server's skip value is stored for the next page request.
                    mSkipRecord = rating_response?.skipRecord ?: 0
                    // Page 1 clears the shown photos, but the backup keeps whatever it still held.
                    if (mPageNo == 1) {
                        mInfoTabImagesList?.clear()
                    }
                    rating_response.data?.let {
                        mBackupList?.addAll(it)
                    }
                    // The "more" button is decided before the move: visible only while more than
                    // four are in backup. Example: ten returned shows the button, four are moved
                    // and six wait; exactly four hides it and moves them all.
                    if (mBackupList?.size ?: 0 <= 4) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.moreData).makeGone()
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.moreData).makeVisible()
                    }
                    // Move up to four images from the backup list into the visible list
                    if (mBackupList?.size ?: 0 >= 4) {
                        mInfoTabImagesList?.add(mBackupList?.get(0)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(1)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(2)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(3)!!)
                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)

                    } else if (mBackupList?.size == 3) {
                        mInfoTabImagesList?.add(mBackupList?.get(0)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(1)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(2)!!)
                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)
                    } else if (mBackupList?.size == 2) {
                        mInfoTabImagesList?.add(mBackupList?.get(0)!!)
                        mInfoTabImagesList?.add(mBackupList?.get(1)!!)

                        mBackupList?.removeAt(0)
                        mBackupList?.removeAt(0)
                    } else if (mBackupList?.size == 1) {
                        mInfoTabImagesList?.add(mBackupList?.get(0)!!)
                        mBackupList?.removeAt(0)
                    }


                    mRBInfoTabImagesAdapter?.notifyDataSetChanged()
                    // Hides the photo section when nothing is shown.
                    checkIfImagesListIsEmpty()

                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) {
                // The spinner follows the view model's loading flag.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                // Maps the failure value to a message through ApiFailureTypes.
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
    }


    /**
     * Page 1 of mPagerAdapter is the RatingListFragment added in setupViewPager; mCategory!!
     * requires a resolved category.
     */
    private fun setRatingListFragValues(
        response: ReviewTabListResponse,
        responseCategory: CategoryDetailsResponse
    ) {
        (mPagerAdapter?.getItem(1) as RatingListFragment).setDataRB(
            response,
            mCategory!!,
            mReferenceId ?: "",
            mPosterUrl ?: "",
            mTitle ?: "",
            responseCategory
        )
    }

    /**
     * Resets the info-photo page and asks for the first page of reviews without a loader;
     * setValues calls it after the details are stored.
     */
    fun hitApiFromBack() {
        mPageNo = 1
        mViewModel?.getMoreReviews(
            1,
            mReferenceId,
            false
        )
    }

    private fun checkIfImagesListIsEmpty() {
        if (mInfoTabImagesList?.size ?: 0 == 0) {
            requireView().findViewById<View>(R.id.layout_info_rb_images)?.makeGoneIfVisible()
        } else {
            requireView().findViewById<View>(R.id.layout_info_rb_images)?.makeVisible()
        }
    }

    /**
     * Fills the screen from the details response. The response is stored first because the reviews
     * observer needs it; setRatingInfo runs before the bookmark setup, and the closing steps set
     * up the featured lists, the map summary, the one-off reply dialog and analytics.
     */
    private fun setValues(response: CategoryDetailsResponse) {
        mCategoryDetailsResponse = response
        requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount).text =
            response.data?.userRating.toString()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_detail_edit_rating)?.text =
            response.data?.userRating.toString()

        /**updating open status*/
        when (response.data?.businessStatus) {

            // businessStatus 1 hides the badge, 2 shows the temporarily closed badge in purple
            // blue, 3 the permanently closed one in red; other values leave the badge unchanged.
            1 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status).makeGone()
            }

            2 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status).makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status).text =
                    getString(R.string.temp_closed)
                getLifecycleActivity()?.apply {
                    val purpleColor =
                        ContextCompat.getColor(this, R.color.purple_blue)
                    requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status)
                        .setBackgroundColor(purpleColor)
                }
            }

            3 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status).makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status).text =
                    getString(R.string.perm_closed)
                getLifecycleActivity()?.apply {
                    val redColor =
                        ContextCompat.getColor(this, R.color.ratingActivate)
                    requireView().findViewById<SfuiBoldTextView>(R.id.text_open_status)
                        .setBackgroundColor(redColor)
                }
            }
        }

        /*setting About header text in About tab*/
        val aboutHeader = when {
            // The restaurant flag wins, then the bar flag; anything else gets the cafe header.
            response.data?.isRestaurant == 1 -> R.string.about_restaurant
            response.data?.isBar == 1 -> R.string.about_thebar
            else -> R.string.about_thecafe
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_about).text =
            getLifecycleActivity()?.getText(aboutHeader)

        // An empty link is stored as null, so the next share asks the server for one.
        mPostShareLink = response.data?.postlink.takeIf {
            !it.isNullOrEmpty()
        }

        /*Setting description*/
        response.data?.description?.let {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_value).text =
                it
            // With text, the value view shows it and the plain description stays hidden; with
            // empty text both are hidden, and a null description leaves both untouched.
            if (it.isNotEmpty()) {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_description).makeGone()
                requireView().findViewById<SfuiRegularTextView>(R.id.text_description).text = it
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_value)
                    .makeVisible()
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_description).makeGone()
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_value)
                    .makeGone()
            }
        }

        /*Setting phone number*/
        response.data?.phone?.let {
            // The number is kept for the dialer even when it is empty, and the phone row is hidden
            // then.
            mPhoneContact = it
            if (it.isNotEmpty()) {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_phone).makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.text_phone).text = it
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_phone).makeGone()
            }
        }

        /*Setting website*/
        response.data?.url?.let {
            if (it.isNotEmpty())
                this.url = it
        }

        // Place types joined with ", ".
        val placeType = response.data?.placeType?.joinToString()
        // A non-empty city gets a trailing dot, for example "Oakdale ·"; null or empty gives "".
        val city = response.data?.city?.let { if (it.isNotEmpty()) "$it ·" else "" } ?: ""
        val distance = response.data?.let {
            // Positive distances are formatted by Utils, others become "NA · "; the same text is
            // written on the map caption.
            val text = if (it.distance > 0) {
                Utils.getDistanceWithDot(it.distance)
            } else {
                "NA · "
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance_onmap).text =
                text
            text
        } ?: ""
        // With a non-zero price tier the subtitle is "city distance · tier" and the price row is
        // filled; otherwise the price rows are hidden and the subtitle is just city and distance.
        val priceTitle: String = if (response.data?.priceTier != null &&
            response.data?.priceTier != 0
        ) {
            val credit =
                "$city $distance · ${
                    Utils.getPriceTier(
                        response.data?.priceTier ?: 0
                    )
                }"
            val price = Utils.getPriceTier(response.data?.priceTier ?: 0)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_price_title_value).text =
                "$price"
            credit
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_price_title)
                .makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_price_title_value)
                .makeGoneIfVisible()
            "$city $distance"
        }

        // Without a city the location rows are hidden. Otherwise the last comma part of the joined
        // address plus the city is shown, for example "12 Main St, North Side" with "Oakdale"
        // gives " North Side, Oakdale".
        if (response.data?.city == null) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_location)
                .makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_location_value)
                .makeGoneIfVisible()
        } else {
            if (response.data?.address != null) {
                val addressString = getStrings(response.data?.address!!.joinToString())
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_location_value).text =
                    TextUtils.concat(addressString, ", ", response.data?.city)
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name).text =
            priceTitle
        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name2).text =
            priceTitle
        requireView().findViewById<SfuiRegularTextView>(R.id.text_places_name).text =
            "$placeType"
        requireView().findViewById<SfuiRegularTextView>(R.id.text_place_name_title).text =
            "$placeType"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_type_value).text =
            "$placeType"

        // Types that are null or blank hide the type row.
        if (placeType.isNullOrBlank()) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_type).makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_type_value)
                .makeGoneIfVisible()
        }

        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.text_title)?.text =
            response.data?.title
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.text_title2)?.text =
            response.data?.title
        mTitle = response.data?.title ?: ""

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_images).text = TextUtils.concat(
            "Photos from ",
            mTitle
        )

        // Replaces the slider with the response images, or the placeholder when the list is empty;
        // a null list leaves the slider as is.
        response.data?.image?.let {
            if (it.isNotEmpty()) {
                setImagesViewPager(it)
            } else {
                showPlaceHolder()
            }
        }

        // Friends' rating shows only for logged-in users whose friends' rating rounds above zero;
        // 0.4 rounds to 0 and shows "-".
        if (isUserLoggedIn()) {
            /*ratings from friends*/
            val rating = response.data?.friendsRating?.roundToInt() ?: 0
            if (rating > 0) {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text =
                    Utils.getFormattedRating(response.data?.friendsRating ?: 0f)
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
            }
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
            requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
        }

        /*setting rating guy*/
        val guyTitle = (response.data?.friendsCount ?: 0).let {
            // 0 gives the capitalised "friends" label, 1 gives "1 friend", more give for example
            // "3 friends".
            when (it) {
                0 -> resources.getString(R.string.friends)
                1 -> {
                    it.toString() + " " + resources.getString(R.string.friend)
                        .lowercase(Locale.getDefault())
                }

                else -> {
                    it.toString() + " " + resources.getString(R.string.friends)
                        .lowercase(Locale.getDefault())
                }
            }
        }

        requireView().findViewById<AutofitTextView>(R.id.txt_rating_friends).text = guyTitle

        val everyoneText = (response.data?.everyoneCount ?: 0).let {
            // 0 gives the capitalised total label and a positive count gives the formatted count
            // plus the small total label; a negative count gives "".
            when {
                it == 0 -> getString(R.string.totalCaps)
                it > 0 -> TextUtils.concat(
                    Utils.setConsitentReturnFormatForRating(
                        it
                    ), " ", getString(
                        R.string.totalSmall
                    )
                ).toString()

                else -> ""
            }
        }
        requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
            everyoneText

        val googleText = (response.data?.reviews ?: 0).let {
            // Same scheme for the Google review count, with its own label for zero.
            when {
                it == 0 -> getString(R.string.google_)
                it > 0 -> TextUtils.concat(
                    Utils.setConsitentReturnFormatForRating(
                        it
                    ), " ", getString(
                        R.string.totalSmall
                    )
                ).toString()

                else -> ""
            }
        }

        requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = googleText

        // Kept for setEveryoneRating and for the local average maths in updateRating.
        mEveryOneRating = response.data?.drarorexRating ?: 0f
        googleRating = response.data?.rating ?: 0f
        googleRatingCount = response.data?.googlebookRatingcount ?: 0
        mTotalInEveryOneRating = response.data?.everyoneCount ?: 0
        mReviewMsg = response.data?.userReview ?: ""
        mUserRatingGiven = response.data?.userRating ?: 0

        val rating = response.data?.rating?.roundToInt()
        hitApiFromBack()

        // Expects latitude at index 0 and longitude at 1; a null or empty location falls back to
        // 0,0.
        val latLng = response.data?.location.let {
            if (!it.isNullOrEmpty()) {
                LatLng(it[0], it[1])
            } else {
                LatLng(0.0, 0.0)
            }
        }
        val address = response.data?.address?.let {
            it.joinToString()
        } ?: ""

        requireView().findViewById<SfuiRegularTextView>(R.id.text_location).text =
            address
        mMapLat = latLng.latitude
        mMapLng = latLng.longitude
        // Draws the pin only if onMapReady has already stored the map, since the calls are
        // null-safe.
        setMapData(latLng, address)

        // Prefix of the shared text; shares append the link after a space.
        mShareText = "Check out ${response.data?.title} on Drarorex! "



        // Sets mHasRating, which the bookmark setup right after reads, so it has to come first.
        setRatingInfo(
            response.data?.userRating ?: 0,
            response.data?.userReview ?: "",
            response.data?.userUpdatedAt ?: ""
        )

        /*for bookmarking*/
        manageBookMark(response.data?.isBookmarked ?: false)

        // Stored after manageBookMark, which gets the value as a parameter instead.
        mIsBookMarked = response.data?.isBookmarked ?: false

        //now featured list block to set number of lists
        val featureListSize = response.data?.listData?.size ?: 0
        // Each details load replaces the featured lists and restarts paging at 1. The label is
        // plural when the total is above 1, and a first page shorter than LOAD_MORE_LIMIT tells
        // the adapter there is nothing more.
        if (featureListSize > 0) {
            /*show layout*/
            response.data?.listData?.size ?: 0
            // mFeaturedList is cleared and paging restarts at page 1, so each call replaces what
            // is already there with the response's list.
            mFeaturedList.clear()
            mPageFeatureNumb = 1
            response.data?.listData?.let { mFeaturedList.addAll(it) }
            requireView().findViewById<LinearLayout>(R.id.layout_featured_list)?.makeVisible()
            val featuredListCount = response.data?.totalListDataCount ?: 0
            val listAppended = if (featuredListCount > 1) getString(R.string.lists_)
            else getString(R.string.list_value)
            requireView().findViewById<SfuiBoldTextView>(R.id.text_featured_list).text =
                TextUtils.concat(
                    getString(R.string.txt_featured_on),
                    " ",
                    response.data?.totalListDataCount.toString(),
                    " ",
                    listAppended
                )
            mFeaturedListAdapter?.notifyDataSetChanged()
            mFeaturedListAdapter?.updateLoadMore(featureListSize < Constants.LOAD_MORE_LIMIT)
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_featured_list)?.makeGone()
        }

        mFoodDrink.apply {
            isBookmarked = response.data?.isBookmarked
            userRating = response.data?.userRating
            // A null or non-zero rating counts as rated: 0 gives false, 4 gives true.
            isRated = userRating == null || userRating != 0
        }
        if (getLifecycleActivity() is MapActivity) {
            EventBus.getDefault().post(mFoodDrink)
        }
        mCommentCountOnOwnReview = response.data?.commentCountOfUserReview ?: 0
        mRecommandationId = response.data?.userRecommendationId
        setEveryoneRating()
        // The reply dialog opens only on the first details load; clearing the flag keeps reloads
        // from opening it again. Its activity type is buzz when opened from a buzz, otherwise
        // recommendation.
        if (isCommented) {
            isCommented = false
            val recommendationId = arguments?.getString("recommendation_id") ?: ""
            val commentId = arguments?.getString("comment_id") ?: ""
            val title = mCategory?.name ?: ""
            val likeOnActivityType = if (isBuzz) {
                LikeOnActivityType.Buzz.type
            } else {
                LikeOnActivityType.Recom.type
            }
            ReplyOnReviewDialog.newInstance(
                recommendationId,
                commentId,
                title,
                "",
                likeOnActivityType,
                Utils.getCategoryInteger(mCategory!!),
            ).apply {
                getLifecycleActivity()?.supportFragmentManager?.let {
                    show(it, ReplyOnReviewDialog::class.java.name)
                }
            }
        }

        // Makes the next app bar offset callback lay out the buttons for the new data.
        mFirstTime = true

        shareVisitingItemFireBaseEvent()
    }


    /**
     * Zero or negative values show "-" and hide the rating icon. For Google, a formatted "0.0"
     * also shows "-"; otherwise the number is drawn bold, white and 1.35 times larger, then " /
     * 5", for example "4.3 / 5".
     */
    private fun setEveryoneRating() {

        if (mEveryOneRating > 0) {
            view!!.findViewById<SfuiBoldTextView>(R.id.text_everyone_rating).text =
                Utils.getFormattedRating(mEveryOneRating)
            view!!.findViewById<AppCompatImageView>(R.id.img_rating_everyone)
                .makeVisible()

        } else {
            view!!.findViewById<SfuiBoldTextView>(R.id.text_everyone_rating).text = "-"
            view!!.findViewById<AppCompatImageView>(R.id.img_rating_everyone).makeGone()
        }

        if (googleRating > 0) {
            val formattedRating = Utils.getFormattedRating(googleRating)
            if (formattedRating == "0.0") {
                view!!.findViewById<SfuiRegularTextView>(R.id.own_rating).text = "-"
            } else {
                val rateTxt = Utils.setSpannableWithRelativeSizeWithBold(
                    String.format("%s", formattedRating),
                    activity, 1.35f, "#FFFFFF"
                )
                view!!.findViewById<SfuiRegularTextView>(R.id.own_rating).text =
                    TextUtils.concat(rateTxt, " / 5")
            }

        } else {
            view!!.findViewById<SfuiRegularTextView>(R.id.own_rating).text = "-"
        }
    }

    /**
     * Keeps only the first image; later ones come one by one through onPageSelected, so both
     * counters start at 1. Callers pass a non-empty list, as imagesList[0] needs; new adapters are
     * built on each call.
     */
    private fun setImagesViewPager(imagesList: List<String>) {
        mImageList?.clear()
        if (imagesList.isEmpty().not())
            mImageList?.add(imagesList[0])

        mImageListSize = mImageList?.size
        mImageNo = mImageList?.size

        activity?.let {
            mViewPagerAdapter = SliderAdapter(it, mImageList, mReferenceId)
            mImageClickSliderAdapter = ImageClickSliderAdapter(it, mImageList, onSliderItemClick)
            view!!.findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
            view!!.findViewById<ViewPager>(R.id.viewPager2).adapter = mImageClickSliderAdapter
            view!!.findViewById<BubblePageIndicator>(R.id.indicator)?.setViewPager(
                view!!.findViewById<ViewPager>(R.id.viewPager)
            )
            mPosterImage = imagesList[0]
            // With no preloaded image the blurred background is loaded here, with "size" in the
            // url replaced by "800x800".
            if (mPrePosterImage.isNullOrEmpty() && context != null) {
                view!!.findViewById<AppCompatImageView>(R.id.image_blur)
                    ?.loadBlurryImg(imagesList[0].replace("size", "800x800"))
            }
        }
    }

    /**
     * Returns what follows the last comma; without a comma lastIndexOf gives -1, so the whole
     * string is returned. Example: "1 Main St, North Side" gives " North Side", with its leading
     * space.
     */
    fun getStrings(comingString: String): String {
        return comingString.substring(
            comingString.lastIndexOf(",") + 1,
            comingString.length
        )
    }

    /**
     * A rating above zero marks the user as rated, builds mOwnReview, hides the rate button and
     * sets the status to "rated"; zero or less shows the rate and save buttons. Both set the share
     * caption to the list text.
     */
    private fun setRatingInfo(userRating: Int, reviewTxt: String?, dateTime: String?) {
        mFirstTime = true
        if (userRating > 0) {
            mHasRating = true
            val profilePic = NavigationManager.getUserInfo()?.data?.profilePic ?: ""
            mOwnReview = OwnReview(
                userRating,
                reviewTxt ?: "",
                dateTime ?: "",
                profilePic,
                mReferenceId,
                Utils.getCategoryInteger(mCategory!!),
                ArrayList()
            )
            view!!.findViewById<LinearLayout>(R.id.layout_rate)?.makeGone()
            view!!.findViewById<SfuiRegularTextView>(R.id.txtShare)?.text =
                getText(R.string.List)
            mCurrentItemStatus = "rated"
            if (isAppBarCollapsed == true) {
                showViewAsPerRating(true)
            }
            // setValues calls setEveryoneRating later, which writes own_rating again, so there the
            // later value is what shows.
            addUserRatingInfo(userRating)
        } else {
            mHasRating = false
            view!!.findViewById<LinearLayout>(R.id.layout_rate)?.makeVisible()
            (view!!.findViewById<LinearLayout>(R.id.layout_saveBookmark))?.makeVisible()
            view!!.findViewById<SfuiRegularTextView>(R.id.txtShare)?.text = getText(R.string.List)
        }

    }
        /**
         * Sends just the image at position to the gallery dialog, or an empty list when the
         * position is out of range; the host activity must be a NavigationActivity.
         */
        private fun openImageGallery(position: Int) {
            val fullImageList = ArrayList<String>()
            mImageList?.getOrNull(position)?.let { fullImageList.add(it) }
            NavigationManager.openImageGalleryDialog(
                getLifecycleActivity() as NavigationActivity,
                fullImageList
            )
        }


    /**
     * Opens the tagged entity through NavigationActivity with fragment type 103 and its id; a null
     * tag does nothing.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val intent = Intent(
                activity, NavigationActivity::class.java
            )
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(getLifecycleActivity() as Activity?, intent)
        }

    }

    /**
     * Adds a pin titled with the address and moves the camera to zoom 12 without animation.
     */
    private fun setMapData(latLng: LatLng, address: String?) {

        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.title(address)
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurant))
        mGoogleMap?.addMarker(markerOptions)
        val cameraPosition = CameraPosition.Builder()
            .target(latLng)
            .zoom(12f)
            .build()
        mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Runs after the location permission is granted; it turns on the my-location layer and button
     * but keeps every gesture off.
     */
    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled = true
        mGoogleMap?.uiSettings?.isZoomGesturesEnabled = false
        mGoogleMap?.uiSettings?.isZoomControlsEnabled = false
        mGoogleMap?.uiSettings?.isScrollGesturesEnabledDuringRotateOrZoom = false
        mGoogleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    /**
     * Stores the map and turns off all gestures so the small map does not take scrolls; the base
     * class helpers then set the start position and the style.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        googleMap.uiSettings?.isZoomGesturesEnabled = false
        mGoogleMap?.uiSettings?.isZoomControlsEnabled = false
        mGoogleMap?.uiSettings?.isScrollGesturesEnabledDuringRotateOrZoom = false
        mGoogleMap?.uiSettings?.setAllGesturesEnabled(false)
        setMapToCurrentLatLong(mGoogleMap)
        setStyleToMap(mGoogleMap)
    }

    /**
     * An edited buzz reloads the details without a loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateComment(updateComment: EditBuzzResponse) {
        hitApi(false)
    }

    /**
     * Keeps the average in step without refetching. GIVEN: average 4.0 over 3 votes plus a 5 gives
     * 17 divided by 4, which is 4.25, and the count becomes 4. UPDATED: 4.25 over 4 with old 5 and
     * new 3 gives 15 divided by 4, which is 3.75. DELETED only reloads. Each case restarts the
     * info photos at page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {

        when (review.actionType) {

            ActionType.GIVEN -> {
                mEveryOneRating =
                    (mEveryOneRating.times(mTotalInEveryOneRating) + review.rating) / ++mTotalInEveryOneRating
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                setRatingInfo(review.rating, review.message, "")
                hitApi(false)
                mPageNo = 1
                mSkipRecord = 0
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
            }
            ActionType.UPDATED -> {
                mEveryOneRating =
                    (mEveryOneRating.times(mTotalInEveryOneRating) - mUserRatingGiven + review.rating) / mTotalInEveryOneRating
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                setRatingInfo(review.rating, review.message, "")
                hitApi(false)
                mPageNo = 1
                mSkipRecord = 0
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
            }

            ActionType.DELETED -> {
                hitApi(false)
                mPageNo = 1
                mSkipRecord = 0
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
            }
            else -> {
            }
        }
        // Redraws the rating labels with the new values, even for other action types.
        setEveryoneRating()
    }

    /**
     * Logs the share event for the tracked category inside the fragment's lifecycleScope; without
     * a category nothing is logged.
     */
    private fun shareFireBaseEvent() {
        mEventTrackCategory?.let {
            lifecycleScope.launch {
                shareFireBaseEvent(it)
            }
        }
    }

    /**
     * Logs a visit with the media type, the current status and the lowercased access point. It
     * runs in GlobalScope, so it still completes after onDestroyView has started.
     */
    private fun shareVisitingItemFireBaseEvent() {
        GlobalScope.launch {
            val bundle = Bundle()
            if (mEventTrackCategory != null) bundle.putString(
                "mediatype",
                mEventTrackCategory
            )
            bundle.putString("status", mCurrentItemStatus)
            if (mAccessPoint != null) {
                bundle.putString("accesspoint", mAccessPoint?.lowercase(Locale.getDefault()))
            }
            Utils.logFireBaseEvents("visit_item", bundle)
        }
    }

    /**
     * Logs the bookmark both as an analytics event and as a Branch "Saved item" event, with
     * "postdetail" as the access point.
     */
    private fun addBokkmarkAnalytics() {
        lifecycleScope.launch {
            val eventData = Bundle()
            mEventTrackCategory?.let { eventData.putString("mediatype", it) }
            eventData.putString("accesspoint", "postdetail")
            Utils.logFireBaseEvents("add_bookmark", eventData)

            val branchEvent = BranchEvent("Saved item")
            mEventTrackCategory?.let { branchEvent.addCustomDataProperty("mediatype", it) }
            branchEvent.addCustomDataProperty("accesspoint", "postdetail")
            activity?.let { it1 -> Utils.registerEventOnBranch(branchEvent, it1, "Saved item") }

        }
    }

    /**
     * Logs the visit, then unregisters from EventBus so events do not reach a fragment without
     * views; onViewCreated registers again.
     */
    override fun onDestroyView() {
        shareVisitingItemFireBaseEvent()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 0 shows the details layout and hides the tab pager; any other value shows the pager at that
     * index. The three tabs are passed to setTabBackgroundTint in a different order per case, with
     * dark or light colours following the theme.
     */
    private fun showWhichRecyclerView(type: Int) {
        if (type == 0) {
            if (context != null) {
                activity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) setTabBackgroundTint(requireView().findViewById<LinearLayout>(R.id.text_new_info), requireView().findViewById<LinearLayout>(R.id.text_new_buzz), requireView().findViewById<LinearLayout>(R.id.text_new_rating), R.color.dark_mode_common_color, R.color.black)
                    else setTabBackgroundTint(
                        requireView().findViewById<LinearLayout>(R.id.text_new_info),
                        requireView().findViewById<LinearLayout>(R.id.text_new_buzz),
                        requireView().findViewById<LinearLayout>(R.id.text_new_rating),
                        R.color.white,
                        R.color.light_grey_new
                    )
                }
            }
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeGone()
            requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeVisible()
        } else {
            if (context != null) {
                activity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) setTabBackgroundTint(requireView().findViewById<LinearLayout>(R.id.text_new_buzz), requireView().findViewById<LinearLayout>(R.id.text_new_rating), requireView().findViewById<LinearLayout>(R.id.text_new_info), R.color.dark_mode_common_color, R.color.black)
                    else setTabBackgroundTint(
                        requireView().findViewById<LinearLayout>(R.id.text_new_buzz),
                        requireView().findViewById<LinearLayout>(R.id.text_new_rating),
                        requireView().findViewById<LinearLayout>(R.id.text_new_info),
                        R.color.white, R.color.light_grey_new
                    )
                }
            }
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeVisible()
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
            requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeGone()
        }
    }

    /**
     * Two pages, info then rating list. Swiping is off so only the tab views change pages, and
     * offscreenPageLimit 2 keeps both pages alive.
     */
    private fun setupViewPager() {
        mPagerAdapter = ViewPagerDetailsTabs(childFragmentManager)
        mPagerAdapter?.addFragment(InfoTabFragment())
        mPagerAdapter?.addFragment(RatingListFragment())
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).adapter = mPagerAdapter
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).offscreenPageLimit = 2
    }

    /**
     * Results go to the open buzz dialog and are also posted on EventBus; request 122 enables the
     * my-location layer when its first permission was granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (showBuzzDialog != null) {
            showBuzzDialog?.let { it.onPermissionResult(requestCode, permissions, grantResults) }
        }
        EventBus.getDefault().post(grantResults)
        when (requestCode) {
            122 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableCurrentLocationOnMap()
                }
            }
        }
    }

    /**
     * Overload of setListener that stores the listener told about bookmark and rating changes.
     */
    fun setListener(listener: BookMarkRateUpdateListener) {
        this.mListener = listener
    }

    /**
     * Without a stored link and with a network, a link is requested and its observer shares.
     * Otherwise the prefix and the stored link are shared directly.
     */
    fun shareFunctionalityControl() {
        if (Utils.singleClick()) {
            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && null == mPostShareLink) {
                mViewModel?.getShareableLink(
                    mReferenceId ?: "",
                    Utils.getCategoryInteger(mCategory!!)
                )
            } else
                NavigationManager.share(
                    activity,
                    getString(R.string.view_post),
                    "$mShareText $mPostShareLink",
                    mEventTrackCategory
                )
        }
    }

    /**
     * Buzzing needs a login; others are sent to the login screen with "detail" as the source.
     */
    fun buzzClickControl() {
        if (isUserLoggedIn()) {
            showBuzzDialog(mReferenceId)
        } else {
            NavigationManager.goToLoginScreen(activity,"detail")
        }
    }
    /**
     * When the dialog reports dismissal, CreateListAddItemFragment opens with this post as its
     * single item. A user with lists also triggers an analytics event and sees them in the dialog.
     */
    fun addToNewListDialog() {
        val dialog = AddToNewListDialog.newInstance()
        val category = Utils.getCategoryInteger(mCategory)
        dialog.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                // A null poster gives an empty image list through listOfNotNull.
                val item = SearchDataItem(listOfNotNull(mPosterUrl), mReferenceId)
                val listItems = arrayListOf<SearchDataItem>()
                listItems.add(item)
                val fragment = CreateListAddItemFragment()
                val bundles = Bundle()
                bundles.putInt("category", category)
                bundles.putParcelableArrayList("mCreateList", listItems)
                bundles.putInt("from_list_screen", Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type)
                bundles.putString("list_id", listId)
                bundles.putString("user_id", mUserID)
                bundles.putString("item_id", mReferenceId)
                bundles.putString("accesspoint", "Detail page")
                fragment.arguments = bundles
                addFragment(fragment, true, true)
                fragment.sendDataFromAddItemSearch(listItems)

                dialog.dismiss()
            }
        })
        val fragmentManager = activity?.supportFragmentManager?.beginTransaction()
        if (fragmentManager != null) {
            dialog.show(fragmentManager, AddToNewListDialog::class.java.name)
            if (!listCreatedItems.isNullOrEmpty()) {
                lifecycleScope.launch {
                    val eventData = Bundle()
                    eventData.putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(mCategory)))
                    eventData.putString("Item name", mTitle)
                    eventData.putString("accesspoint", "List building")
                    Utils.logFireBaseEvents("Item Added to List", eventData)
                }
                dialog.setCreatedListItemAdapter(
                    listCreatedItems as MutableList<DataItem>, category, mUserID,mReferenceId )
            }
        }
    }

    /**
     * Reloads the details only while attached.
     */
    fun refreshApiAddToList() {
        if (activity != null)
            hitApi(false)
    }

    /**
     * Shows the divider and writes the user's own rating into own_rating.
     */
    private fun addUserRatingInfo(userRating: Int) {
        requireView().findViewById<View>(R.id.divider3)?.makeVisible()
        requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text = userRating.toString()
        NavigationManager.getUserInfo()?.data?.profilePic
    }



    /**
     * Clears the pending rating before opening the dialog. The dialog gets the alreadyRated field,
     * which callers set just before calling. Dismissal marks the item rated, shows the rating tab,
     * reloads and notifies listeners and other screens.
     */
    internal fun showRatingDialog(referenceId: String?, checkAlreadyRated: Boolean) {
        mUserRating?.rating = 0
        mUserRating?.message = ""
        var mRefId = referenceId ?: ""
        val mRatingDialog = ShowRatingDialog.newInstance(mRefId,  Utils.getCategoryInteger(mCategory!!), mUserRating, "postdetail", mPosterUrl, alreadyRated, mTitle ?: "", true)

        val fragmentTransaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (fragmentTransaction != null) {
            mRatingDialog.show(fragmentTransaction, ShowRatingDialog::class.java.name)
        }
        mRatingDialog.setListener(object : ShowRatingDialog.DialogListener {
            override fun onDismiss() {
                mFoodDrink.isRated = true
                showWhichRecyclerView(1)
                hitApi(false)
                // Plays the celebration animation after a rating.
                showKettiAnimation()
                mListener?.bookmarkRateUpdated(true)
                mCallBackListener?.ratingUpdated(mUpdatedRating)
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                EventBus.getDefault().post(SaveRatingRequest())
                if(lifecycleActivity is MapActivity)
                    EventBus.getDefault().post(mFoodDrink)
            }

            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

        })
    }


    /**
     * Stores the listener told about bookmark changes and the rating value.
     */
    fun setBookMarkRateListener(listener: BookMarkRatingUpdateListener) {

        this.mCallBackListener = listener

    }

    /**
     * With a picture url the image is cleared and the picture loaded at 80 by 80; without one the
     * user's initials are drawn on a round image in the primary colour with the bundled bold font.
     */
    private fun loadProfilePic(imgUrl: String?, firstname: String?, lastname: String?, imgView: ImageView) {
        if (!imgUrl.isNullOrEmpty()) {
            imgView.setImageResource(0)
            if (lifecycleActivity != null)
                loadImgProfile(imgView, 80, 80, lifecycleActivity!!.resources.getDimensionPixelSize(R.dimen._8sdp), firstname, lastname, imgUrl, lifecycleActivity!!)
        } else {
            // No picture: draw the initials on a round placeholder instead
            val kenPlusBold = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
            val imageWidth = context?.resources?.getDimensionPixelSize(R.dimen._86ssp)
            val imageHeight = context?.resources?.getDimensionPixelSize(R.dimen._86ssp)
            var color = context?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
            var textColor= context?.let { ContextCompat.getColor(it, R.color.white) }
            var textSize=context?.resources?.getDimensionPixelSize(R.dimen._36sdp)
            loadCharacterOnImageRound(imgView, imageWidth, imageHeight,firstname, lastname, color,textColor, textSize , kenPlusBold, lifecycleActivity)
        }
    }
}

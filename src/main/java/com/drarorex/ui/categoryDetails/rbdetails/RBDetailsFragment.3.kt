package com.drarorex.ui.categoryDetails.rbdetails

import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.RBInfoTabImagesAdapter
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadImgProfile
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

  private var mStartTime: Long? = null
  private var mPosterUrl: String? = null
  private var mPosterImage: String? = null
  private var mPrePosterImage: String? = null
  var mCategory: Category? = null
  private var mReviewTaggedIdsList: List<TaggedIdsItem?>? = null
  private var mBuzzTaggedIdsList: List<TaggedIdsItem?>? = null
  private var mUserTaggedIdList: List<TaggedIdsItem?>? = null
  private var mBackupList: List<Any?>? = null
  private var mFeaturedListAdapter: FeaturedListAdapter? = null
  private var isAppBarCollapsed: Boolean? = null
  private var mImageList: ArrayList<String>? =
    null
  private var mImageListSize: Int? = null
  private var isRate = false
  private var isBuzz = false
  private var mInfoTabImagesList: List<Any>? = null
  private val onSuggestionClick = { item: ListDataItem ->
  }
  private var mRBInfoTabImagesAdapter: RBInfoTabImagesAdapter? = null
  private var isCommented = false
  private var mLaodMore = false
  private var mUserRating: UpdateReview? = null
  private val loadMore: () -> Unit = {

  }
  private val onRBImageItemClicked = { img: String, _: Int? ->
  }
  var mReferenceId: String? = ""
  private var listId = ""
  private var mPageFeatureNumb = 1
  private var mImageNo: Int? = null

  private val mFeaturedList = ArrayList<ListDataItem?>()

  var mViewModel: CategoryDetailsModel? = null

  private var alreadyChecekdForPagination: Boolean = false

  private fun setNestedScrollViewPagination() {
    if (requireView().findViewById<View?>(R.id.nested_scroll_view) != null) {
      val scrollView =
        requireView().findViewById<NestedScrollView?>(R.id.nested_scroll_view)
      scrollView?.viewTreeObserver?.addOnScrollChangedListener(object :
        ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
          // The content's bottom edge is at or above the viewport's bottom, i.e. the end is
          // reached. Example: child bottom 2000, height 800, scrollY 1200 gives 2000 <= 2000.
          if (requireView().findViewById<NestedScrollView>(
              R.id.nested_scroll_view
            ).getChildAt(0).bottom
            <= (requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).height + requireView().findViewById<NestedScrollView>(
              R.id.nested_scroll_view
            ).scrollY)
          ) {
            // Once set, this latch stops later scroll events from calling loadMore again, and it
            // is only armed when featured items already exist, so an empty list never triggers
            // paging.
            if (!alreadyChecekdForPagination && mFeaturedList.isNotEmpty()) {
              alreadyChecekdForPagination = true
              //scrollEnd
              if (!mLaodMore) {
                loadMore()
              }
            }
          } else {
            // Near-end trigger: fires when less than 150 px of content remains below the viewport.
            // Example: bottom 2000, height 800, scrollY 1060 leaves 140. The infix `and` evaluates
            // every operand.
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

  /**
   * mReferenceId must be non-null here or the `!!` calls throw. A missing user id is sent as an
   * empty string.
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
      apiList.add(
        PostRBCommentRequestParams(
          mReferenceId!!,
          NavigationManager.getUId() ?: "",
          "",
          mPageFeatureNumb,
          mCategory?.st.orEmpty()
        )
      )
      apiList.add(
        GetRBRatingRequestParams(
          mReferenceId!!,
          NavigationManager.getUId() ?: ""
        )
      )
      // Related posts are skipped when the screen was opened with a "comment_id" argument.
      if (!isCommented) {
        apiList.add(
          GetRBRelatedPostsRequestParams(
            NavigationManager.getUId(),
            listId, "", "", mReferenceId
          )
        )
      }
      mViewModel?.getDataFromMultipleSources(apiList)
      // The loader is turned on only after the batch has been handed to the view model, inside the
      // same coroutine.
      mViewModel?.setLoader(true)
    }
  }

  private fun setupCollapsableItem() {
    val displayMetrics = DisplayMetrics()
    lifecycleActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    context?.let { con ->
      Utils.toDP(con, displayMetrics.widthPixels)
    }
  }

  private fun preLoadDetailPostImage() {
    arguments?.let { args ->
      val detailImage = args.getString("detail_image")
      // A missing "detail_image" becomes an empty string for both poster fields, while mPosterUrl
      // keeps the null.
      mPrePosterImage = detailImage ?: ""
      mPosterImage = detailImage ?: ""
      loadPostImage(detailImage ?: "")
      mPosterUrl = detailImage
    }
  }

  private fun loadPostImage(
    posterImage: String
  ) {
    context?.also {
      // An empty URL shows the one-page placeholder and clears the blur image with an empty
      // source.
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

  private fun showPlaceHolder() {
    // A single empty entry gives the pager exactly one page to show.
    val images = ArrayList<String>()
    images.add("")
    setImagesViewPager(images)
  }

  private fun init() {
    // A missing "category" argument is looked up as 0.
    mCategory =
      Utils.getCategory(arguments?.getInt("category") ?: 0)
    mStartTime = Utils.getStartTime()
    val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
    viewPager.isClickable = false

    mReviewTaggedIdsList = ArrayList()
    mUserTaggedIdList = ArrayList()
    mBuzzTaggedIdsList = ArrayList()
    mImageList = ArrayList()
    mInfoTabImagesList = ArrayList()
    mBackupList = ArrayList()

    val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    // Pull-to-refresh is turned off for this screen.
    swipeRefresh.isEnabled = false

    setupViewPager()

    mUserRating = UpdateReview()

    if (arguments != null && arguments!!.containsKey("comment_id")) {
      isCommented = true
    }
    // Without "IS_BUZZED" the first list is shown. Buzzed and rated shows list 1, buzzed only
    // shows list 2, and "IS_RATED" is read only in this branch.
    if (arguments != null && arguments!!.containsKey("IS_BUZZED")) {
      isBuzz = arguments?.getBoolean("IS_BUZZED") ?: false
      isRate = arguments?.getBoolean("IS_RATED") ?: false

      if (isBuzz) {
        if (isRate) {
          showWhichRecyclerView(1)

          // Only an explicit false collapses the app bar. The initial null leaves it as is.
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

    if (arguments != null && arguments!!.containsKey("msbrb_detail_data")) {
      // Only DataItem and LibraryDataItem are handled. Any other parcel leaves listId empty and
      // the pager as setupViewPager left it.
      val data: Any? = arguments?.getParcelable<Parcelable>("msbrb_detail_data")
      if (data is DataItem) {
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


  private fun setFeaturedList() {
    mFeaturedListAdapter = FeaturedListAdapter(
      mFeaturedList,
      onSuggestionClick,
      getOnLoadMore()
    )
    val layoutManager =
      GridLayoutManager(lifecycleActivity, 2, RecyclerView.VERTICAL, false)
    requireView().findViewById<RecyclerView?>(R.id.recyclerFeaturedList)?.layoutManager =
      layoutManager
    requireView().findViewById<RecyclerView?>(R.id.recyclerFeaturedList)?.adapter =
      mFeaturedListAdapter
    // Nested scrolling is off so the outer NestedScrollView does the scrolling and its listener
    // drives pagination.
    requireView().findViewById<RecyclerView>(R.id.recyclerFeaturedList).isNestedScrollingEnabled =
      false
  }


  private fun hitApi() {
    // Requests the current page number. A null reference id is sent as an empty string.
    mViewModel?.getFeaturesList(mPageFeatureNumb, mReferenceId ?: "", true)
  }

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

}

package com.drarorex.ui.categoryDetails

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.CategoryInfoDetailsAdapter
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.UpdateCountLocally
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.foreventbus.FYFItemRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.streamingService.DataItem
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImg
import com.drarorex.utils.security.ApiFailureTypes
import org.greenrobot.eventbus.EventBus

class MSBDetailsFragment : BaseFragment() {

    private var mListener: BookMarkRateUpdateListener? = null
    private var mCallBackListener: BookMarkRatingUpdateListener? = null

    internal var mViewModel: CategoryDetailsModel? = null
    internal var mReferenceId: String? = null
    internal var mCategory: Category? = null
    internal var mCategoryDetailsResponse: CategoryDetailsResponse? = null

    private var mEventTrackCategory: String? = null
    private var mPageNoForFeature: Int = 1
    private var mIsFromFYF = false
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mInfoAdapter: CategoryInfoDetailsAdapter? = null

    internal var mIsBookMarked: Boolean? = null
    private var mStreamingList: List<DataItem>? = null
    private var mHaveStreaming: Boolean? = null
    private var mPosterUrl: String? = null
    private var mPostShareLink: String? = null

    private fun attachObserver() {

        // Every observer here uses the fragment itself as lifecycle owner.
        mViewModel?.responseFeature?.observe(this, Observer { responseone ->
            responseone?.apply {

                // removeLoader is only called for pages after the first. The first featured page
                // adds its data without removing anything.
                if (mPageNoForFeature > 1) {
                    mInfoAdapter?.removeLoader()
                }

                this.data?.let {
                    it.let {
                        mInfoAdapter?.addDataToFeaturedListForPagination(it)
                    }
                }

                val countS = this.data
                // The last page is detected when a page returns fewer than LOAD_MORE_LIMIT items,
                // which turns load-more off. With a limit of 10, a page of 7 gives true. A null
                // list counts as 0 items, so it also ends paging.
                mInfoAdapter?.updateLoadMore((countS?.size
                        ?: 0) < Constants.LOAD_MORE_LIMIT)
                mInfoAdapter?.notifyDataSetChanged()
            }
        })

        mViewModel?.reviewsListResponse?.observe(
            this, Observer { responseData ->
                responseData?.let {
                    // Review data is applied only after the category details response has been
                    // stored. Reviews that arrive earlier are not applied.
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

                val listItem = response.data?.listData
                setListCreatedItems(listItem)
            }
        })


        //show cuisinness tag
        mViewModel?.mShowCuisinesTag?.observe(
            this,
            Observer { response ->
                response?.apply {
                    this.data?.let {
                        // The cuisines dialog opens only for a non-empty list. With no attached
                        // activity, no transaction is created and nothing is shown.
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
                this.data?.userTaggedIdsList?.let {
                    mUserTaggedIdList?.addAll(it)
                }
                setValues(responseone)
                val ivPoster = requireView().findViewById<AppCompatImageView>(R.id.img_poster)
                // The poster becomes clickable only after the details response has been applied.
                ivPoster?.isClickable = true
            }
        })


        mViewModel?.responseAddBookMark?.observe(this, Observer { status ->
            status?.apply {
                // Only status 1 counts as a successful add. Any other status leaves the flag, the
                // UI, the events and the listeners untouched.
                if (status.status == 1) {
                    EventBus.getDefault().post(UpdateCountLocally(true))
                    addBokkmarkAnalytics()
                    // The local flag is set before the posts and callbacks below, so they run with
                    // the new bookmark state already stored.
                    mIsBookMarked = true

                    manageBookMark(true)
                    EventBus.getDefault().post(BookmarkRequest(null, null, 3, null))
                    EventBus.getDefault()
                        .post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                    updateReviewAndBookmarkData(ReveiwBookmarActionType.BOOKMARKED)
                    mListener?.bookmarkRateUpdated(isBookMarked = true)
                    mCallBackListener?.bookMarkUpdated(isBookMarked = true)

                    if (mIsFromFYF)
                        // Posted only when the screen was opened from FYF. The add path sends 1
                        // here and the remove path sends 0.
                        EventBus.getDefault().post(FYFItemRefresh(true, 1, false, 0))
                }
            }
        })

        mViewModel?.responseRemoveBookMark?.observe(this, Observer { status ->
            //remove bookmark
            status?.apply {
                // Mirrors the add path with false values. Only status 1 is handled.
                if (status.status == 1) {
                    EventBus.getDefault().post(UpdateCountLocally(false))
                    mIsBookMarked = false
                    manageBookMark(false)
                    EventBus.getDefault().post(BookmarkRequest(null, null, 3, null))
                    EventBus.getDefault()
                        .post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                    updateReviewAndBookmarkData(ReveiwBookmarActionType.UNBOOKMARKED)
                    mListener?.bookmarkRateUpdated(isBookMarked = false)
                    mCallBackListener?.bookMarkUpdated(isBookMarked = false)

                    if (mIsFromFYF)
                        EventBus.getDefault().post(FYFItemRefresh(true, 0, false, 0))

                }
            }
        })

        //report comment api
        mViewModel?.responseReportComment?.observe(this, Observer { status ->
            status?.apply {
                if (status.status == 1)
                    showSnackBar(status.message, context = activity)
            }
        })

        //share link api
        mViewModel?.responseShareableLink?.observe(this, Observer { link ->
            link?.apply {
                if (link.status == 1) {
                    mPostShareLink = link.link
                    // The shared text is the share text and the link, joined by one space. The
                    // link is kept in mPostShareLink.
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
                showSnackBar(this, context = activity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer { isLoading ->
            isLoading?.apply {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = this

            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            it?.apply {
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
                if (status == 1) {
                    mStreamingList = this.data
                    // A null list also gives true here, because null isEmpty() is not true. Only a
                    // non-null empty list sets the flag to false. Responses with any status other
                    // than 1 leave both fields unchanged.
                    mHaveStreaming = (this.data?.isEmpty() != true)
                }
            }
        })

        mViewModel?.responseRecommendationData?.observe(this, Observer {
            it?.let {
                // Any status other than 1 still calls setRecommendationItemList, with an empty
                // list, so the section is always given a list.
                if (it.status != 1)
                    setRecommendationItemList(ArrayList())
                else
                    setRecommendationItemList(it.mData)
            }
        })

        // An API error also clears the recommendations with an empty list instead of leaving the
        // previous items.
        mViewModel?.recommendationApiError?.observe(this, Observer {
            if (it != null)
                setRecommendationItemList(ArrayList())
        })
    }


    private fun loadPostImage(url: String) {
        // The URL is stored even when it is empty.
        mPosterUrl = url

        context?.apply {
            when {

                // Podcasts use their own poster and shimmer views. The blurred background view
                // image_movie is shared with other categories.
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
                        // With no URL, the poster still goes through the shimmer loader with an
                        // empty string, and the background is loaded through loadImg instead of
                        // being blurred.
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
     * Treats the receiver as dp and returns pixels for this display, truncated toward zero. 10 at
     * density 2.75 gives 27.5, which becomes 27.
     */
    fun Int.toDp(context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

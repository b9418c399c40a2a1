package com.drarorex.ui.categoryDetails.rbdetails

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.RBInfoTabImagesAdapter
import com.drarorex.adapter.SliderAdapter
import com.drarorex.adapter.SliderAdapter2
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.UpdateCountLocally
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.indigator.BubblePageIndicator
import com.google.android.gms.maps.OnMapReadyCallback
import org.greenrobot.eventbus.EventBus

/**
 * Detail screen for a single item, fed by CategoryDetailsModel. It keeps a paged featured list, an
 * image slider and a batched grid of info-tab images.
 */
class RBDetailsFragment : BaseMapFragment() ,OnMapReadyCallback {


    private var mImageList: ArrayList<String>? = null
    private var mCategoryDetailsResponse: CategoryDetailsResponse?=null
    var mReferenceId: String?=null
    var mCategory: Category?=null
    private var mEventTrackCategory: String? = null
    private var mImageNo: Int?=null
    private var mImageListSize: Int?=null
    var mSkipRecord: Int = 0
    var mViewModel: CategoryDetailsModel? = null
    private var mViewPagerAdapter: SliderAdapter?=null
    private var mFeaturedListAdapter: FeaturedListAdapter?=null
    private var mSliderAdapter2: SliderAdapter2?=null
    private var mRBInfoTabImagesAdapter: RBInfoTabImagesAdapter?=null
    private var mInfoTabImagesList: MutableList<Any>?=null
    private var mBackupList: MutableList<Any>?=null
    var mIsBookMarked: Boolean?=null
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>?=null
    private val mFeaturedList = ArrayList<ListDataItem>()
    private var mPageFeatureNumb: Int = 1
    private var mPostShareLink: String? = null
    var mPageNo: Int = 1
    private var mListener: BookMarkRateUpdateListener?=null
    private var mCallBackListener: BookMarkRatingUpdateListener?=null


    /**
     * Registers every LiveData observer with this fragment as lifecycle owner. Each call adds new
     * observers, so calling it twice would handle every response twice.
     */
    private fun attachObserver() {

        mViewModel?.responseFeature?.observe(this, Observer {
            if (it != null) {
                // The loader row is only appended after the first page, so it is removed only from
                // page two on, before new items are added.
                if (mPageFeatureNumb > 1) {
                    mFeaturedListAdapter?.removeLoader()
                }

                // The page counter moves forward on every non-null response, even one with no
                // items.
                mPageFeatureNumb++
                it.data?.let { it1 -> mFeaturedList.addAll(it1) }
                mFeaturedListAdapter?.notifyDataSetChanged()
                // Elvis binds tighter than "<", so this reads (size ?: 0) < LOAD_MORE_LIMIT. A
                // short page or null data marks the last page and stops load-more.
                updateLoadMore(it.data?.size ?: 0 < Constants.LOAD_MORE_LIMIT)

            }
        })


        mViewModel?.reviewsListResponse?.observe(this, Observer {

            if (it != null) {
                // Reviews are dropped if they arrive before the main details response is stored.
                val responseCategoryDetails = mCategoryDetailsResponse
                if (responseCategoryDetails != null) {
                    setRatingListFragValues(it, responseCategoryDetails)
                }

            }
        })

        mViewModel?.userprofileResponse?.observe(this, Observer {

            if (it != null) {
                setListCreatedItems(it.data?.listData)
            }
        })


        mViewModel?.response?.observe(this, Observer {

            if (it != null) {
                setValues(it)
                // Tagged ids are appended only when mUserTaggedIdList is already non-null.
                it.data?.userTaggedIdsList?.let { taggedIds -> mUserTaggedIdList?.addAll(taggedIds) }


                val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
                viewPager.isClickable = true

            }
        })

        mViewModel?.responseNewImage?.observe(this,  { responseActivityInterest ->
            if (responseActivityInterest != null) {

                // A null or empty URL adds nothing and resets the image counter to 0.
                if (responseActivityInterest.imageUrl !=null && responseActivityInterest.imageUrl.length > 0) {
                    mImageNo = (mImageNo ?: 0) + 1
                    mImageList?.add(responseActivityInterest.imageUrl)

                    mImageListSize = mImageList?.size

                    mViewPagerAdapter?.notifyDataSetChanged()
                    mSliderAdapter2?.notifyDataSetChanged()

                    view!!.findViewById<BubblePageIndicator>(R.id.indicator)?.notifyDataSetChanged()

                } else
                    mImageNo = 0
            }
        })


        // Only status 1 counts as success. Any other status leaves the bookmark state unchanged.
        mViewModel?.responseAddBookMark?.observe(this, Observer {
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

                // mFoodDrink is posted only when the host activity is a MapActivity.
                if(lifecycleActivity is MapActivity)
                    EventBus.getDefault().post(mFoodDrink)
            }
        })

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
                showSnackBar(it?.message, lifecycleActivity)
            }
        })

        mViewModel?.responseShareableLink?.observe(this,  { shareLinkResponse ->
            if (shareLinkResponse != null) {
                if (shareLinkResponse.status == 1) {
                    mPostShareLink = shareLinkResponse?.link
                    // The share text and link are joined with a single space.
                    var string: String = mShareText + " " + mPostShareLink
                    NavigationManager.share(lifecycleActivity, getString(R.string.view_post),string,mEventTrackCategory)
                }

            }
        })

        mViewModel?.responseRBInfoImages?.observe(this,  { rating_response ->
            if (rating_response != null) {
                if (rating_response.status == 1) {
                    // The skip offset falls back to 0 when the response has none.
                    mSkipRecord = rating_response?.skipRecord ?: 0
                    // Only the visible list is cleared on page 1. mBackupList keeps whatever it
                    // already holds.
                    if (mPageNo == 1) {
                        mInfoTabImagesList?.clear()
                    }
                    rating_response.data?.let {
                        mBackupList?.addAll(it)
                    }
                    // Elvis binds tighter than "<=". "More" is shown only when over four items are
                    // queued before this batch is moved. Example: 10 queued shows 4, keeps 6, and
                    // shows "More". 4 queued shows all 4 and hides "More".
                    if (mBackupList?.size ?: 0 <= 4) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.moreData).makeGone()
                    } else {
                        view!!.findViewById<SfuiRegularTextView>(R.id.moreData).makeVisible()
                    }
                    // Move up to four images from the backup list into the visible list
                    if (mBackupList?.size ?: 0 >= 4) {
                        // Reading indexes 0 to 3 before removing index 0 four times leaves the
                        // rest of the queue in its original order.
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
                // The swipe-refresh spinner follows the view model's loading flag.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                // The failure value is turned into a user-facing message before it is shown.
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
    }

}

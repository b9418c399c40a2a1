package com.drarorex.ui.categoryDetails.rbdetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.SliderAdapter
import com.drarorex.adapter.SliderAdapter2
import com.drarorex.data.OwnReview
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants.ActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.indigator.BubblePageIndicator
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {
    internal var mCategory: Category? = null
    internal var mReferenceId: String? = null
    private var mOwnReview: OwnReview? = null
    private var mUserRatingGiven: Int = 0
    private var mReviewMsg: String? = null
    private var isAppBarCollapsed: Boolean? = null
    private var mImageList: ArrayList<String>? = null
    private var mEventTrackCategory: String? = null
    private var mCurrentItemStatus: String? = null
    internal var mHasRating: Boolean? = null
    private var mPosterImage: String? = null
    private var mPrePosterImage: String? = null
    internal var mPageNo: Int = 1
    internal var mSkipRecord: Int = 0
    private var mGoogleMap: GoogleMap? = null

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
            // A positive rating whose formatted text is "0.0" is shown as a dash, the same as no
            // rating.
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
     * Only the first image is kept, so the slider holds at most one item. If mImageList is null,
     * nothing is stored and both counts stay null.
     */
    private fun setImagesViewPager(imagesList: List<String>) {
        mImageList?.clear()
        if (imagesList.isEmpty().not())
            mImageList?.add(imagesList[0])

        mImageListSize = mImageList?.size
        mImageNo = mImageList?.size

        activity?.let {
            mViewPagerAdapter = SliderAdapter(it, mImageList, mReferenceId)
            mSliderAdapter2 = SliderAdapter2(it, mImageList, onSliderItemClick)
            view!!.findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
            view!!.findViewById<ViewPager>(R.id.viewPager2).adapter = mSliderAdapter2
            view!!.findViewById<BubblePageIndicator>(R.id.indicator)?.setViewPager(
                view!!.findViewById<ViewPager>(R.id.viewPager)
            )
            mPosterImage = imagesList[0]
            // The blurred backdrop is loaded only when there was no earlier poster image. The
            // "size" token in the URL is replaced to request an 800x800 version.
            if (mPrePosterImage.isNullOrEmpty() && context != null) {
                view!!.findViewById<AppCompatImageView>(R.id.image_blur)
                    ?.loadBlurryImg(imagesList[0].replace("size", "800x800"))
            }
        }
    }

    /**
     * Returns the text after the last comma, for example "a,b,c" gives "c". With no comma,
     * lastIndexOf is -1, so the whole string is returned.
     */
    fun getStrings(comingString: String): String {
        return comingString.substring(
            comingString.lastIndexOf(",") + 1,
            comingString.length
        )
    }

    private fun setRatingInfo(userRating: Int, reviewTxt: String?, dateTime: String?) {
        mFirstTime = true
        if (userRating > 0) {
            mHasRating = true
            val profilePic = NavigationManager.getUserInfo()?.data?.profilePic ?: ""
            mOwnReview = OwnReview(
                userRating,
                reviewTxt,
                dateTime,
                profilePic,
                mReferenceId,
                Utils.getCategoryInteger(mCategory!!),
                ArrayList()
            )
            view!!.findViewById<LinearLayout>(R.id.layout_rate)?.makeGone()
            view!!.findViewById<SfuiRegularTextView>(R.id.txtShare)?.text =
                getText(R.string.List)
            mCurrentItemStatus = "rated"
            // Views are switched to the rated state only while the app bar is collapsed.
            if (isAppBarCollapsed == true) {
                showViewAsPerRating(true)
            }
            addUserRatingInfo(userRating)
        } else {
            mHasRating = false
            view!!.findViewById<LinearLayout>(R.id.layout_rate)?.makeVisible()
            (view!!.findViewById<LinearLayout>(R.id.layout_saveBookmark))?.makeVisible()
            view!!.findViewById<SfuiRegularTextView>(R.id.txtShare)?.text = getText(R.string.List)
        }

    }

    /**
     * Only the tapped image is handed to the gallery. A position outside the list opens it with an
     * empty list.
     */
    private val onSliderItemClick: ((Int) -> Unit) =
        fun(position: Int) {
            val fullImageList = ArrayList<String>()
            mImageList?.getOrNull(position)?.let { fullImageList.add(it) }
            NavigationManager.openImageGalleryDialog(
                getLifecycleActivity() as NavigationActivity,
                fullImageList
            )
        }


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
        // The camera jumps to the marker at a fixed zoom of 12, with no animation.
        mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        // The Maps SDK throws a SecurityException here unless location permission has been
        // granted.
        mGoogleMap?.isMyLocationEnabled = true
        mGoogleMap?.uiSettings?.isZoomGesturesEnabled = false
        mGoogleMap?.uiSettings?.isZoomControlsEnabled = false
        mGoogleMap?.uiSettings?.isScrollGesturesEnabledDuringRotateOrZoom = false
        mGoogleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    /**
     * Every gesture is turned off, so the map acts as a static preview that the code positions
     * itself.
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

    private var mFirstTime: Boolean = false

    /**
     * EventBus delivers this on the main thread, so the handler can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateComment(updateComment: EditBuzzResponse) {
        hitApi(false)
    }

    private var mEveryOneRating: Float = 0f
    private var mTotalInEveryOneRating: Int = 0
    private var mImageListSize: Int? = null
    private var mImageNo: Int? = null
    private var googleRating: Float = 0f
    private var mSliderAdapter2: SliderAdapter2? = null
    private var mViewPagerAdapter: SliderAdapter? = null
    private var mAccessPoint: String? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {

        when (review.actionType) {

            ActionType.GIVEN -> {
                // Running average with one more rating: the left side uses the old count, and the
                // count is incremented before the division. Example: 4.0 over 3 ratings plus a new
                // 2 gives (12 + 2) / 4 = 3.5.
                mEveryOneRating =
                    (mEveryOneRating.times(mTotalInEveryOneRating) + review.rating) / ++mTotalInEveryOneRating
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                setRatingInfo(review.rating, review.message, "")
                hitApi(false)
                // Paging restarts at the first page with no skipped records before the images are
                // fetched again.
                mPageNo = 1
                mSkipRecord = 0
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
            }
            ActionType.UPDATED -> {
                // This swaps this user's previous rating for the new one and leaves the count
                // unchanged. Example: 3.5 over 4, old 2, new 5 gives (14 - 2 + 5) / 4 = 4.25. It
                // depends on mUserRatingGiven still holding the previous value, which is why that
                // field is reassigned only after this line.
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

            // The local average and count are left as they are here; only the reloads run.
            ActionType.DELETED -> {
                hitApi(false)
                mPageNo = 1
                mSkipRecord = 0
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
            }
            else -> {
            }
        }
        // This runs after every action type, so the rating views are redrawn even when the branch
        // changed nothing.
        setEveryoneRating()
    }

    private fun shareFireBaseEvent() {
        mEventTrackCategory?.let {
            // This is cancelled with the fragment's lifecycle, so the event may not be sent if the
            // view goes away first.
            lifecycleScope.launch {
                sendShareFireBaseEvent(category = it)
            }
        }
    }

    private fun shareVisitingItemFireBaseEvent() {
        // This is not tied to the fragment, so the fields are read whenever the coroutine runs.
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
}

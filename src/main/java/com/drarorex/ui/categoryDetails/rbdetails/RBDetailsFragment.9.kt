package com.drarorex.ui.categoryDetails.rbdetails

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.adapter.FeaturedListAdapter
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.AutofitTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

    @JvmField
    internal var mReferenceId: String? = null
    private var mEveryOneRating = 0f
    private var mFoodDrink: FoodDrinkDataItem = FoodDrinkDataItem()
    var mPageNo = 1
    internal var mIsBookMarked: Boolean? = null
    private val mFeaturedList: ArrayList<ListDataItem> = ArrayList()
    private var mFeaturedListAdapter: FeaturedListAdapter? = null
    private var mTitle: String? = null
    private var mPosterUrl: String? = null
    private var mFirstTime: Boolean = false
    private var mPostShareLink: String? = null

    private var mMapLat = 0.0
    private var mMapLng = 0.0
    private var url: String = ""
    private var mTotalInEveryOneRating = 0
    private var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    private var isCommented: Boolean = false
    private var isBuzz = false
    private var mCommentCountOnOwnReview = 0
    private var mPhoneContact: String? = null
    private var googleRating: Float = 0.0f
    private var googleRatingCount: Int = 0
    private var mRecommandationId: String? = null
    internal var mCategory: Category? = null
    internal var mViewModel: CategoryDetailsModel? = null
    private var mReviewMsg: String? = null
    private var mInfoTabImagesList: MutableList<Any>? = null
    private var mPagerAdapter: ViewPagerDetailsTabs? = null
    private var mUserRatingGiven = 0

    /**
     * Tab 1 of the pager must be a RatingListFragment. The cast fails if it is not, or if
     * mPagerAdapter is null, and mCategory must already be set. A null reference id, poster url or
     * title is passed as an empty string.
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
     * Always restarts from page 1, whatever page mPageNo held before.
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
        // A null image list counts as empty and hides the images block.
        if (mInfoTabImagesList?.size ?: 0 == 0) {
            requireView().findViewById<View>(R.id.layout_info_rb_images)?.makeGoneIfVisible()
        } else {
            requireView().findViewById<View>(R.id.layout_info_rb_images)?.makeVisible()
        }
    }

    private fun setValues(response: CategoryDetailsResponse) {
        mCategoryDetailsResponse = response
        requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount).text =
            response.data?.userRating.toString()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_detail_edit_rating)?.text =
            response.data?.userRating.toString()

        /**updating open status*/
        when (response.data?.businessStatus) {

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
            response.data?.isRestaurant == 1 -> R.string.about_restaurant
            response.data?.isBar == 1 -> R.string.about_thebar
            else -> R.string.about_thecafe
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_about).text =
            getLifecycleActivity()?.getText(aboutHeader)

        // An empty link is stored as null, so mPostShareLink is either null or non-empty.
        mPostShareLink = response.data?.postlink.takeIf {
            !it.isNullOrEmpty()
        }

        /*Setting description*/
        response.data?.description?.let {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_description_value).text =
                it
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
            // An empty or null url keeps the previously stored url.
            if (it.isNotEmpty())
                this.url = it
        }

        val placeType = response.data?.placeType?.joinToString()
        // A non-empty city carries its own separator, so "Oslo" becomes "Oslo ·"; a null or empty
        // city yields "".
        val city = response.data?.city?.let { if (it.isNotEmpty()) "$it ·" else "" } ?: ""
        val distance = response.data?.let {
            // A zero or negative distance shows "NA · ", and the same text feeds both the map
            // label and the subtitle. When data is null, nothing is written and distance is "".
            val text = if (it.distance > 0) {
                Utils.getDistanceWithDot(it.distance)
            } else {
                "NA · "
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance_onmap).text =
                text
            text
        } ?: ""
        // A null or 0 price tier counts as no price: the price rows are hidden and the subtitle is
        // just city and distance. Otherwise the tier text is appended after " · ".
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

        // Only a null city hides the location rows; an empty city still shows them. The joined
        // address goes through getStrings, then ", " and the city are appended.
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

        // An empty image list shows the placeholder; a null list leaves the images as they were.
        response.data?.image?.let {
            if (it.isNotEmpty()) {
                setImagesViewPager(it)
            } else {
                showPlaceHolder()
            }
        }

        // The friends rating is rounded before the check, so 0.4 becomes 0 and shows "-", while
        // 0.5 rounds to 1 and the unrounded value is formatted. Logged-out users always see "-".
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

        // Zero shows R.string.totalCaps alone, and a positive count is formatted and followed by
        // R.string.totalSmall. A negative count yields empty text.
        val everyoneText = (response.data?.everyoneCount ?: 0).let {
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

        // Kept in fields for use after this method returns. Missing values default to 0 or empty.
        mEveryOneRating = response.data?.drarorexRating ?: 0f
        googleRating = response.data?.rating ?: 0f
        googleRatingCount = response.data?.googlebookRatingcount ?: 0
        mTotalInEveryOneRating = response.data?.everyoneCount ?: 0
        mReviewMsg = response.data?.userReview ?: ""
        mUserRatingGiven = response.data?.userRating ?: 0

        val rating = response.data?.rating?.roundToInt()
        // Resets paging and requests the first page of reviews every time details are bound.
        hitApiFromBack()

        // A non-empty location list is read as latitude at index 0 and longitude at index 1, so it
        // needs at least two entries. A null or empty list falls back to 0,0, which is then also
        // stored in mMapLat and mMapLng.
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
        setMapData(latLng, address)

        setMShareText(
            "Check out ${response.data?.title} on Drarorex! "
        )



        setRatingInfo(
            response.data?.userRating ?: 0,
            response.data?.userReview ?: "",
            response.data?.userUpdatedAt ?: ""
        )

        /*for bookmarking*/
        manageBookMark(response.data?.isBookmarked ?: false)

        mIsBookMarked = response.data?.isBookmarked ?: false

        //now featured list block to set number of lists
        val featureListSize = response.data?.listData?.size ?: 0
        if (featureListSize > 0) {
            /*show layout*/
            response.data?.listData?.size ?: 0
            // Items are appended, and this method never clears mFeaturedList, so each call adds
            // the response's list on top of what is already there.
            response.data?.listData?.let { mFeaturedList.addAll(it) }
            requireView().findViewById<LinearLayout>(R.id.layout_featured_list)?.makeVisible()
            val featuredListCount = response.data?.totalListDataCount ?: 0
            // Singular or plural follows totalListDataCount, the overall count, not the size of
            // this page. A total of 0 or 1 uses the singular.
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
            // Passes true when this page returned fewer items than Constants.LOAD_MORE_LIMIT.
            mFeaturedListAdapter?.updateLoadMore(featureListSize < Constants.LOAD_MORE_LIMIT)
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_featured_list)?.makeGone()
        }

        mFoodDrink.apply {
            bookmarked = response.data?.isBookmarked
            userRating = response.data?.userRating
            // Only an explicit 0 counts as unrated; a null rating is treated as rated, the same as
            // any non-zero value.
            rated = userRating == null || userRating != 0
        }
        // The updated mFoodDrink is posted on the EventBus only when hosted in MapActivity.
        if (getLifecycleActivity() is MapActivity) {
            EventBus.getDefault().post(mFoodDrink)
        }
        mCommentCountOnOwnReview = response.data?.commentCountOfUserReview ?: 0
        mRecommandationId = response.data?.userRecommendationId
        setEveryoneRating()
        // One-shot flag, cleared before the dialog is built so a later reload does not open it
        // again. mCategory must be non-null here, and missing ids in the arguments become empty
        // strings.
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
                // The dialog is shown only if an activity is available.
                getLifecycleActivity()?.supportFragmentManager?.let {
                    show(it, ReplyOnReviewDialog::class.java.name)
                }
            }
        }

        // Set only at the end of a full bind.
        mFirstTime = true

        shareVisitingItemFireBaseEvent()
    }

}

package com.drarorex.ui.categoryDetails.rbdetails

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.drarorex.R
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.CustomSupportMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.OnMapReadyCallback
import unnamed.Preferences

/**
 * Detail screen for a single category item, showing a map inside a nested scroll view.
 */
class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

    var mReferenceId: String? = null
    var mCategory: Category? = null

    private var mEventTrackCategory: String? = null
    private var mAccessPoint: String? = null
    private var mCurrentItemStatus: String? = null
    private var mFoodDrink = FoodDrinkDataItem()

    var mViewModel: CategoryDetailsModel? = null
    var mHasRating: Boolean? = null

    /**
     * Does nothing while the fragment has no arguments. The reference id comes from the
     * "referenceId" argument and is copied into mFoodDrink so both hold the same id.
     */
    fun hitApi(showLoader: Boolean) {
        if (arguments != null) {
            Utils.setCategoryNameInDetailScreen(mCategory?.name ?: "")
            val categoryId = Utils.getCategoryInteger(mCategory)
            mEventTrackCategory = Utils.getEventCategoryName(categoryId)

            arguments?.let {
                mAccessPoint = it.getString("accesspoint")
                mReferenceId = it.getString("referenceId")
                mFoodDrink.id = mReferenceId
            }

            // A missing key reads as 0f. Sent as a two-element string: lat 12.5 and long 77.25
            // give "[12.5,77.25]".
            val latitude = Preferences.prefs?.getFloat("lat", 0f)
            val longitude = Preferences.prefs?.getFloat("long", 0f)
            val lat_long = "[$latitude,$longitude]"
            val request = CategoryDetailsRequest().apply {
                // Left null when no category is set, rather than calling getCategoryInteger with
                // null.
                category = mCategory?.let { Utils.getCategoryInteger(it) }
                postId = mReferenceId
                lat_lng = lat_long
                is_paginate = 1
                // The backend is asked to compute distance (1) only when location is enabled;
                // otherwise 0.
                distance_calculator = if (Utils.mIsLocationEnable) 1 else 0
            }

            hitApiDetailsRB(request, showLoader)
        }
    }

    private fun setMap() {
        val mFm = (childFragmentManager.findFragmentById(R.id.fragment_map) as CustomSupportMapFragment).apply {
            this.setListener(object : CustomSupportMapFragment.OnTouchListener {
                override fun onTouch() {
                    // Runs on every map touch. It stops the NestedScrollView from claiming the
                    // gesture, so dragging pans the map instead of scrolling the page.
                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view)
                        .requestDisallowInterceptTouchEvent(true)
                }
            })
        }
        // The map is configured in onMapReady once this fragment, the registered callback, is
        // notified.
        mFm.getMapAsync(this)
    }

    private fun hitApiDetailsRB(request: CategoryDetailsRequest, showLoader: Boolean) {
        // When offline, no request is made and no error is shown here.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getRBDetails(request, showLoader)
        }
    }

    private fun hitApiRBNewImage(showLoader: Boolean, postId: String?, imgNo: Int?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getRBNewImage(showLoader, postId, imgNo)
        }
    }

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
            // Any other category, including a null one, never triggers this request.
            mViewModel?.getRBInfoImages(showLoader, referenceID, pageNo, skipRecord)
        }
    }

    /**
     * mHasRating decides the layout. When it is true, the rated layout (profile picture, edit
     * controls, share label) is shown and status is ignored. When it is false or null, the save
     * button reflects status.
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
            // Throws if the fragment is not attached to an activity.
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
            // The spacer and the 2sdp padding belong only to the rated layout. Both unrated
            // branches set the spacer to GONE and the padding to zero, so switching layouts undoes
            // them.
            requireView().findViewById<Space>(R.id.spaceView).visibility = View.VISIBLE
            val padding = resources.getDimensionPixelOffset(R.dimen._2sdp)
            requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                .setPadding(padding, padding, padding, padding)
            // Requested after the padding change so the image is measured again with the new
            // padding.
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
            // The circular buttons and the rating-submit layout are swapped. One is hidden and the
            // other shown, so only one is on screen.
            requireView().findViewById<View>(R.id.layout_circulers_buttons)?.apply {
                this.makeGoneIfVisible()
            }
            requireView().findViewById<View>(R.id.layout_submit_rating)?.apply {
                this@apply.makeVisibleIfNot()
            }
            // A missing preference gives an empty string. The names may be null when user info is
            // not loaded.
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
            // The filled icon, the mango tint and white text mark a saved item. The unsaved branch
            // uses the outline icon and night_blue text.
            if (status) {
                // Only the saved branch writes this status.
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
                // The circle tint follows the theme, dark_mode_common_color in dark mode and white
                // otherwise, as in the rated layout.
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
}

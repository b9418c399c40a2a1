package com.drarorex.ui.categoryDetails.rbdetails

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.OnMapReadyCallback
import unnamed.Preferences

/**
 * Map-backed details fragment whose rating and bookmark views follow the two nullable flags below.
 */
class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {
    /**
     * Null means not yet known; every check uses == true, so null is handled the same as false.
     */
    var mHasRating: Boolean? = null
    var mIsBookMarked: Boolean? = null

    // Switches the rating, bookmark and edit views depending on whether the
    // user has already rated and whether the expanded layout is shown.
    private fun showViewAsPerRating(show: Boolean) {
        // requireView() and context!! below throw once the fragment is detached, so a detached
        // call returns and leaves the views as they are.
        if (!isAdded) {
            return
        }
        // In every branch exactly one of layout_submit_rating, layout_edit_add_to_list_buttons and
        // layout_circulers_buttons ends up visible: edit buttons when expanded and rated, circular
        // buttons when expanded and unrated, the submit row when collapsed.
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
                // The theme check needs an activity; this throws if the fragment has none at this
                // point.
                val applicationContext = lifecycleActivity!!.applicationContext
                // The circle's tint is chosen per theme so it contrasts with the dark or light
                // background.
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
                // A non-null cast, unlike the nullable lookups around it, so the layout must
                // contain img_profile or this throws.
                val imgView = requireView().findViewById<View>(R.id.img_profile) as CircleImageView

                imgView.makeVisible()
                val prefs = Preferences.prefs
                // Falls back to an empty string when the key is missing; if Preferences.prefs is
                // null the result is null.
                val profileImage = prefs?.getString(
                    "profile_image", ""
                )
                val userFirstName = NavigationManager.userInfo?.data?.firstName
                val userLastName = NavigationManager.userInfo?.data?.lastName
                // The same image and names are loaded into both profile views, so the header and
                // the edit-rating row match.
                loadProfilePic(profileImage, userFirstName, userLastName, imgView)
                (requireView().findViewById<View>(R.id.spaceView) as Space?)?.visibility = View.VISIBLE
                // The share icon gets a 4sdp inset on every side, which the unrated collapsed
                // branch resets to 0.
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
                // Only true shows the filled bookmark icon; false and null both show the empty
                // one.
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
                // Expanded and unrated hides the submit row and shows the circular buttons
                // instead.
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGone()
                requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)?.makeGoneIfVisible()
            }
        } else {
            // A rated item keeps the share icon and inset even when collapsed; only the unrated
            // branch restores the bookmark icon.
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
            // Collapsed always ends with the submit row visible and both button groups hidden,
            // whatever the rating.
            requireView().findViewById<View>(R.id.layout_submit_rating)?.makeVisible()
            requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)?.makeGoneIfVisible()
            requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeGone()
        }
    }
}

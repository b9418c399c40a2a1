package com.drarorex.ui.categoryDetails

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import unnamed.Preferences

class MSBDetailsFragment : BaseFragment() {


    /**
     * Null means the state is not known yet. Every check uses == true, so null behaves like false.
     */
    private var mHasRating: Boolean? = null
    private var mIsBookMarked: Boolean? = null


    /**
     * Switches the detail view's action controls. When show is true, mHasRating picks the
     * share/edit layout or the bookmark layout. When it is false, both paths end by showing the
     * submit-rating panel and hiding both button rows.
     */
    private fun showViewAsPerRating(show: Boolean) {

        // Returns early when the fragment is not attached, because context!! and
        // lifecycleActivity!! below would throw while detached.
        if (!isAdded) return

        if (show) {
            /* if user has rating */
            if (mHasRating == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                // The circle's tint follows the app's dark-theme setting, with a dark-mode color
                // or white.
                if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext)) {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.backgroundTintList =
                        lifecycleActivity?.let { color ->
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    color, R.color.dark_mode_common_color
                                )
                            )
                        }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.backgroundTintList =
                        lifecycleActivity?.let { color ->
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    color, R.color.white
                                )
                            )
                        }
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)?.text =
                    getText(R.string.share)
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.makeGone()


                // The spacer is shown only while the share icon is used, and it is hidden again in
                // the unrated hidden path.
                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.VISIBLE
                // The share icon is inset by 4sdp on every side. The unrated hidden path resets
                // this to 0 so the bookmark icon fills its bounds.
                val iconPadding = resources.getDimensionPixelOffset(R.dimen._4sdp)


                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()

                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)?.makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)?.makeVisible()

                // For a rated item, the profile picture takes the place of the bookmark icon and
                // its label.
                requireView().findViewById<CircleImageView>(R.id.img_profile).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).makeGoneIfVisible()


                // A missing preference gives an empty string, and null prefs gives null. Names are
                // null when no user info is loaded.
                val profileImage = Preferences.prefs?.getString("profile_image", "")
                val firstName = NavigationManager.userInfo?.data?.firstName
                val lastName = NavigationManager.userInfo?.data?.lastName

                loadProfilePic(
                    profileImage,
                    firstName,
                    lastName,
                    requireView().findViewById<CircleImageView>(R.id.img_profile)
                )
                // The same picture and initials also go into the edit-rating header.
                loadProfilePic(
                    profileImage,
                    firstName,
                    lastName,
                    requireView().findViewById(R.id.img_profile_detail_edit_rating)
                )

                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGoneIfVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                    ?.makeVisibleIfNot()

                requireView().findViewById<View>(R.id.layout_circulers_buttons)
                    ?.makeGoneIfVisible()

            } else {
                // The icon reflects the saved state. Null counts as not bookmarked.
                if (mIsBookMarked == true) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_bookmark_white)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_not_bookmark_new)
                }
                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                    ?.makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                    ?.makeGoneIfVisible()
                requireView().findViewById<CircleImageView>(R.id.img_profile)
                    .makeGoneIfVisible()
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_submit_rating)?.makeGone()
                requireView().findViewById<View>(R.id.layout_circulers_buttons)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                    ?.makeGoneIfVisible()

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).makeVisible()


            }
        } else {
            // The rated hidden path only swaps icons and padding. It leaves the edit, count and
            // profile views as they were.
            if (mHasRating == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)?.setImageResource(R.drawable.ic_create_list_share)

                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.VISIBLE
                val iconPadding = resources.getDimensionPixelOffset(R.dimen._4sdp)

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()
            } else {
                if (mIsBookMarked == true) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_bookmark_white)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                        ?.setImageResource(R.drawable.ic_not_bookmark_new)
                }
                // Clears any padding left over from the share-icon state.
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    ?.setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)?.requestLayout()

                requireView().findViewById<Space>(R.id.spaceView)?.visibility = View.GONE

                requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount)
                    ?.makeGoneIfVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit)
                    ?.makeGoneIfVisible()
                requireView().findViewById<CircleImageView>(R.id.img_profile)
                    .makeGoneIfVisible()

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .makeVisibleIfNot()
                requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                    .makeVisible()


            }
            // Runs for both rating states: the rating panel is shown and neither button row
            // remains visible.
            requireView().findViewById<View>(R.id.layout_submit_rating)?.makeVisible()
            requireView().findViewById<View>(R.id.layout_edit_add_to_list_buttons)
                ?.makeGoneIfVisible()

            requireView().findViewById<View>(R.id.layout_circulers_buttons)
                ?.makeGone()

        }

    }


}

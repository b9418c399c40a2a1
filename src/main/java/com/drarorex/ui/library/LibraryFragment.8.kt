package com.drarorex.ui.library

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.data.profile.Data
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.fragment_library.*
import kotlinx.coroutines.launch

class LibraryFragment : BaseFragment(), View.OnClickListener {

    private var mFollowingCount = 0
    var mFollowerCount = 0
    var mImgUrl: String? = null
    private var userID: String? = null
    /**
     * Fills each category tile from the count at index 1 of its profile list, treating a missing
     * list as 0. A zero count shows the tile's overlay and passes 0.5f; any other count hides it
     * and passes 1.0f.
     */
    private fun showCategoryBookmarks(data: Data) {
      var  movie = data.profileData?.movie?.get(1)?: 0
        if (movie == 0) {
            layer_movie.visibility = View.VISIBLE
            getChildLayouts(layout_movie, 0.5f)
        } else {
            layer_movie.visibility = View.GONE
            getChildLayouts(layout_movie, 1.0f)
        }
        txt_recommendation_movie_count.text = movie.toString()
        var tv = data.profileData?.tv?.get(1) ?: 0
        if (tv == 0) {
            layer_television.makeVisible()
            getChildLayouts(layout_television, 0.5f)
        } else {
            layer_television.makeGone()
            getChildLayouts(layout_television, 1.0f)
        }
        txt_recommendation_television_count.text = tv.toString()
        var book = data.profileData?.books?.get(1) ?: 0
        if (book == 0) {
            layer_books.makeVisible()
            getChildLayouts(layout_books, 0.5f)
        } else {
            layer_books.makeGone()
            getChildLayouts(layout_books, 1.0f)
        }
        txt_recommendation_book_count.text = book.toString()
        var restaurant = data.profileData?.restaurant?.get(1) ?: 0
        if (restaurant == 0) {
            layer_restaurant.makeVisible()
            getChildLayouts(layout_restaurant, 0.5f)
        } else {
            layer_restaurant.makeGone()
            getChildLayouts(layout_restaurant, 1.0f)
        }
        txt_recommendation_restaurant_count.text = restaurant.toString()
        var bar = data.profileData?.bar?.get(1)?:0
        if (bar == 0) {
            layer_bars.makeVisible()
            getChildLayouts(layout_bars, 0.5f)
        } else {
            layer_bars.makeGone()
            getChildLayouts(layout_bars, 1.0f)
        }
        txt_recommendation_bar_count.text = bar.toString()
        val picture= data.profilePic
        val firstName =data.firstName
        val lastName =data.lastName
        loadProfilePic(picture,firstName,lastName)

        var podcast = data.profileData?.podcast?.get(1) ?: 0
        if (podcast == 0) {
            layer_podcast.makeVisible()
            getChildLayouts(layout_podcast, 0.5f)
        } else {
            layer_podcast.makeGone()
            getChildLayouts(layout_podcast, 1.0f)
        }
        txt_recommendation_podcast_count.text = podcast.toString()

        // Coffee has no count in the profile data, so it is always shown as empty
        layer_coffee.makeVisible()
        // Coffee always uses the empty state, matching a zero count.
        getChildLayouts(layout_coffee, 0.5f)
        txt_recommendation_coffee_count.text = "0"
    }

    private fun loadProfilePic(profilePic: String?, userFirstName: String?, userLastName: String?) {
        if (profilePic.isNullOrEmpty()) {
            // A null userID is passed as an empty string to the current-user check.
            if (Utils.isCurrentUser(userID ?: "")) {
                val type = Typeface.createFromAsset(
                    context?.assets,
                    "fonts/KPSans-Bold.otf"
                )
                // For the current user, the initials come from NavigationManager.userInfo rather
                // than from the names passed in, so they follow the signed-in account's data.
                img_poster.loadCharacterOnImageRound(context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    NavigationManager.userInfo?.data?.firstName,
                    NavigationManager.userInfo?.data?.lastName,
                    context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    context?.let { ContextCompat.getColor(it, R.color.white) },
                    context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                    type, lifecycleActivity)
            } else {
                val type = Typeface.createFromAsset(
                    context?.assets,
                    "fonts/KPSans-Bold.otf"
                )
                img_poster.loadCharacterOnImageRound(context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    userFirstName,
                    userLastName,
                    context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    context?.let { ContextCompat.getColor(it, R.color.white) },
                    context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                    type, lifecycleActivity)
            }
        } else {
            if (Utils.isCurrentUser(userID ?: "")) {
                // Clears the previous drawable before the new load, so the old image does not stay
                // visible while the picture loads.
                img_poster.setImageResource(0)
                lifecycleActivity?.let { activity ->
              img_poster.loadImgProfile(80,80,activity.resources.getDimensionPixelSize(R.dimen._8sdp),NavigationManager.userInfo?.data?.firstName,NavigationManager.userInfo?.data?.lastName,profilePic,activity)
                }
            } else {
                img_poster.setImageResource(0)
                lifecycleActivity?.let {activity->
             img_poster.loadImgProfile(80,80,activity.resources.getDimensionPixelSize(R.dimen._8sdp),userFirstName,userLastName,profilePic,activity)
                }
            }
            // The blurred background and mImgUrl are only set when a picture exists; with no
            // picture they keep whatever they held before.
            img_mainBackground.loadBlurryImg(profilePic)
            mImgUrl = profilePic
        }
        // With a picture, a tap opens it full size. Without one, only the current user is sent to
        // edit the profile with "add_photo" set, and a tap on another user's placeholder does
        // nothing.
        img_poster.setOnClickListener {
            if (!profilePic.isNullOrEmpty()) {
                showFullViewImageDialog(profilePic)
            } else {
                if (Utils.isCurrentUser(userID ?: "")) {
                    val fragment = EditProfileFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("add_photo", true)
                    fragment.arguments = bundle
                    addFragment(fragment, true)
                }
            }
        }
    }

    fun setFollowFollowingCount() {
        uiScope.launch {
            // The counts are read when the coroutine runs, not when this is called. Safe calls
            // skip the update if the view is gone by then.
            txt_followers_count?.text = mFollowerCount.toString()
            txt_following_count?.text = mFollowingCount.toString()
        }
    }

}

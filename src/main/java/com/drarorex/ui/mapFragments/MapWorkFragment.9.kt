package com.drarorex.ui.mapFragments

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FDRecommendUsersItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.TimeAgo2
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {

    var mDataListFood: ArrayList<FoodDrinkDataItem> = arrayListOf()


    private var mComingFromList = false
    private var mFromSaved = false
    var deepDiveValue: Int? = null


    /**
     * position must be a valid index into mDataListFood, and the fragment view must exist, because
     * requireView() throws otherwise.
     */
    private fun setItemBoxBelow(position: Int) {
        val data = mDataListFood[position]
        // A null or empty image list gives "". Otherwise the first URL's "size" token is replaced
        // to request 800x800. A null first entry gives " ".
        val url = if (data.image.isNullOrEmpty()) "" else
            data.image?.first()?.replace("size", "800x800") ?: " "

        // The poster loads only while the fragment is attached to an activity. The text fields
        // below are still filled when it is not.
        activity?.let { activity1 ->
            requireView().findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                .loadImgWithCenterCrop(url, activity1)
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text =
            data.title.toString()
        requireView().findViewById<View>(R.id.markerClickIT).makeVisible()
        if (data.isRated == true) {
            requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
            requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                .makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                .setBackgroundResource(R.color.coral_red)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                getString(R.string.rated)
        } else {
            if(mComingFromList) {
                // Elvis binds tighter than '>', so this reads (userRating ?: 0) > 0 and a null
                // rating counts as unrated.
                if(data.userRating ?: 0 >0){
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                        getString(R.string.rated)

                }else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeGone()
                }
            } else {
                // These deep dive modes show the user's own rating state
                if(deepDiveValue == 162 || deepDiveValue == 163) {
                    if (data.userRating ?: 0 > 0) {
                        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
                        requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .setBackgroundResource(R.color.coral_red)
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                            getString(R.string.rated)

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                        requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .makeGone()
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
                }
            }

            // Bookmark styling is set only for unrated items. In the rated branch the save circle
            // is hidden and its icon is left as it was.
            if (data.isBookmarked == true) {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle)!!.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_save_btn)
            } else {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle)!!.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_white_btn)
            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text =
            getDetailsAboutResBar(data)

        // Mode 163 shows the user's own rating in the rating slot. Every other mode, and null,
        // shows the highest average rating, and 0.0 hides it.
        if(deepDiveValue==null || deepDiveValue!= 163 ) {
            val highAvgRating = data.highAvgRatng ?: 0.0
            if (highAvgRating != 0.0) {

                Utils.getFormattedRating(data.friendsRating ?: 0f)
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                    it.text = Utils.getFormattedRating(highAvgRating.toString().toFloat())
                }
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeGone()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeGone()
            }
        } else {

            // A null or 0 user rating hides the rating and its logo.
            if ((data.userRating ?: 0) != 0) {

                Utils.getFormattedRating(data.friendsRating ?: 0f)
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                    it.text = Utils.getFormattedRating(data.userRating?.toFloat())
                }
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeGone()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeGone()
            }
        }
        // Saved mode overwrites the rating text set above with drarorexRating and shows the
        // saved time. When not saved and recommendUsers is null, the status view keeps whatever
        // the previous item left in it.
        if (mFromSaved) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                it.text = Utils.getFormattedRating(data.drarorexRating?.toFloat())
            }
            val time = TimeAgo2.getTimeAgo(data.ratedAt)
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone).makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)?.text =
                TextUtils.concat(getString(R.string.saved_), " ", time.toString())
        } else if (data.recommendUsers != null) {
            getReasonString(data.recommendUsers!!, data.friendsRecommendationCount ?: 0)
        }

    }
    /**
     * Builds the "Rated by" line from a count that comes from the item, not from the list size.
     * Count 1 gives the first user's name, 2 gives the first and last users, and more than 2 gives
     * the first user plus "and N-1 other friends" (count 5 gives "... and 4 other friends"). A
     * count of 0 or less leaves the buffer empty and hides the view. For any count of 1 or more
     * the list must be non-empty, because first() and last() throw on an empty list.
     */
    private fun getReasonString(recommendedUser: List<FDRecommendUsersItem>, friendRecommentionCount: Int) {
        var buffer = StringBuffer()
        if (friendRecommentionCount == 1) {
            val reca = recommendedUser.first()
            buffer.append((reca.firstName ?: "") + " " + (reca.lastName ?:""))

        } else if (friendRecommentionCount == 2) {
            val reca1 = recommendedUser.first()
            // With a one-element list, first() and last() return the same user, so the name
            // appears twice.
            val reca2 = recommendedUser.last()
            buffer.append((reca1.firstName ?: "") + " " + (reca1.lastName ?: ""))
            buffer.append(" and " + (reca2.firstName ?: "") + " " + (reca2.lastName ?: ""))

        } else if (friendRecommentionCount > 2) {
            val reca1 = recommendedUser.first()
            buffer.append((reca1.firstName ?: "") + " " + (reca1.lastName ?: ""))
            buffer.append(" and " + (friendRecommentionCount - 1) + " other friends")
        }
        // If both name parts are null the buffer holds only " ", so isBlank hides the view instead
        // of showing "Rated by " with no name.
        if (!buffer.isBlank()) {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.text = TextUtils.concat("Rated by ", buffer.toString())
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.makeGone()
        }
    }
}

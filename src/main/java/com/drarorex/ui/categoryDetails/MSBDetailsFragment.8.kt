package com.drarorex.ui.categoryDetails

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.adapter.CategoryInfoDetailsAdapter
import com.drarorex.data.OwnReview
import com.drarorex.data.categorydetails.MovieProperty
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import kotlinx.android.synthetic.main.fragment_msb_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class MSBDetailsFragment : BaseFragment() {
    var mCategory: Category? = null
    var mHasRating: Boolean? = null
    var mReferenceId: String? = null
    private var mInfoAdapter: CategoryInfoDetailsAdapter? = null
    private var mUserRatingGiven = 0
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mEveryOneRating = 0f
    private var mTotalInEveryOneRating = 0
    private var isAppBarCollapsed: Boolean? = false
    private var mReviewMsg: String? = null
    private var mCurrentItemStatus: String? = null
    private var mOwnReview: OwnReview? = null
    private var mFirstTime = false

    /**
     * This method is used add rating info of user- Review status
     */
    private fun setRatingInfo(userRating: Int, reviewMSG: String?, dateTime: String?) {
        mFirstTime = true
        if (userRating > 0) {
            mHasRating = true
            val userIMage = NavigationManager.getUserInfo()?.data?.profilePic ?: ""

            // mCategory must be set before a positive rating arrives; the non-null assertion
            // throws otherwise.
            mOwnReview = OwnReview(
                userRating, reviewMSG, dateTime, userIMage,
                mReferenceId,
                Utils.getCategoryInteger(mCategory!!), arrayListOf()
            )
            layout_rate?.makeGone()
            txtShare?.text = getText(R.string.List)
            mCurrentItemStatus = "rated"

            // Manage rating frame , UI means visibility of all dependent ui
            if (isAppBarCollapsed == true)
                // The rating-dependent views are switched only while the app bar is collapsed.
                showViewAsPerRating(true)

            addUserRatingInfo(userRating)


        } else {
            // A zero or negative rating counts as no rating and brings back the rate and bookmark
            // buttons.
            mHasRating = false
            layout_rate?.makeVisible()
            layout_saveBookmark?.makeVisible()
            txtShare?.text = getText(R.string.List)
        }
    }


    /**
     * This method is used to show everyone rating
     * */
    @SuppressLint("SetTextI18n")
    private fun setEveryoneRating() {
        // Zero means nobody has rated yet, so a dash is shown and the star icon is hidden.
        if (mEveryOneRating > 0) {
            text_everyone_rating.text = Utils.getFormattedRating(mEveryOneRating)
            img_rating_everyone.makeVisible()
        } else {
            text_everyone_rating.text = "-"
            img_rating_everyone.makeGone()
        }
    }

    /**
     * This method is used to receive review updates
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        // Events arrive on the main thread even after the fragment has been removed, and the view
        // and resource calls below need an attached fragment.
        if (!isAdded) return
        when (review.actionType) {
            Constants.ActionType.GIVEN -> {
                // Running average: undo the mean into a sum, add the new rating, then divide by
                // the grown count. Example: 4.0 over 3 raters gives 12, plus 5 gives 17, and 17 /
                // 4 = 4.25.
                var totalRating = mEveryOneRating * mTotalInEveryOneRating
                totalRating += review.rating
                // The count grows before the division below, so the first rating on an item
                // divides by 1, not 0.
                mTotalInEveryOneRating++
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                mEveryOneRating = totalRating / mTotalInEveryOneRating
                setRatingInfo(review.rating, review.message, "")

                //Storing taggedIds list in Global variable...
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
                hitApi(false)
            }
            Constants.ActionType.UPDATED -> {
                // The user's earlier rating is swapped out and the count stays the same. Example:
                // 4.0 over 4 gives 16, minus the old 3 plus the new 5 gives 18, and 18 / 4 = 4.5.
                // This needs mUserRatingGiven to hold the rating that was counted in the current
                // average.
                var totalRating = mEveryOneRating * mTotalInEveryOneRating
                totalRating -= mUserRatingGiven
                totalRating += review.rating
                mUserRatingGiven = review.rating
                mReviewMsg = review.message
                mEveryOneRating = totalRating / mTotalInEveryOneRating
                setRatingInfo(review.rating, review.message, "")

                //Storing taggedIds list in Global variable...
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
                hitApi(false)
            }
            // A deletion leaves the local average as it is; only the refetch below follows.
            Constants.ActionType.DELETED -> {
                hitApi(false)
            }
            else -> {
            }
        }

        // Runs for every action type, including ones not handled above, so the average text always
        // matches mEveryOneRating.
        setEveryoneRating()

    }

    /**
     * This method is used to update the bookmark and rating buttons
     */
    private fun manageBookMark(isBookMarked: Boolean) {
        bottomtabsLinearLayout.visibility = View.VISIBLE
        layout_new_detail_rating.visibility = View.VISIBLE
        // A given rating takes precedence, so isBookMarked is not read in this branch and the
        // profile and edit views replace the bookmark.
        if (mHasRating == true) {
            layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
            if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext))
                layout_saveBookmark_circle?.backgroundTintList =
                    lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color)) }
            else
                layout_saveBookmark_circle?.backgroundTintList =
                    lifecycleActivity?.let {
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                it,
                                R.color.white
                            )
                        )
                    }
            txtSaveBookmark?.text = getText(R.string.share)
            txtSaveBookmark?.makeGone()
            img_bookmark?.makeGone()
            txtEditCount?.makeVisible()
            txtEdit?.makeVisible()
            img_profile.makeVisible()
            layout_circulers_buttons?.makeGoneIfVisible()
            layout_submit_rating?.makeVisibleIfNot()
            val userIMage = Preferences.prefs?.getString("profile_image", "")
            val userFirstName = NavigationManager.getUserInfo()?.data?.firstName
            val userLastName = NavigationManager.getUserInfo()?.data?.lastName
            img_profile.makeVisible()
            loadProfilePic(userIMage, userFirstName, userLastName, img_profile)
            spaceView.visibility = View.VISIBLE

            // The rated state gives the bookmark icon a 2sdp inset, and both unrated states set it
            // back to zero.
            val padding = resources.getDimensionPixelOffset(R.dimen._2sdp)
            img_bookmark.setPadding(
                padding, padding, padding,
                padding
            )
            img_bookmark.requestLayout()
        } else {
            txtEditCount?.makeGoneIfVisible()
            txtEdit?.makeGoneIfVisible()
            img_profile.makeGoneIfVisible()
            txtSaveBookmark?.makeVisibleIfNot()
            img_bookmark?.makeVisibleIfNot()

            if (isBookMarked) {
                // The status only becomes "bookmarked" when there is no rating; unbookmarking does
                // not change it.
                mCurrentItemStatus = "bookmarked"
                img_bookmark.setImageResource(R.drawable.ic_bookmark_white)
                img_bookmark_circle.setImageResource(R.drawable.ic_bookmark_white)
                layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_save_btn)
                layout_saveBookmark_circle.backgroundTintList =
                    lifecycleActivity?.let {
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.mango_color))
                    }
                txtSaveBookmark?.text = getText(R.string.saved)
                txtSaveBookmark?.setTextColor(ContextCompat.getColor(context!!, R.color.bg_white))
                spaceView.visibility = View.GONE

                img_bookmark.setPadding(
                    0, 0, 0,
                    0
                )
                img_bookmark.requestLayout()

            } else {
                img_bookmark.setImageResource(R.drawable.ic_not_bookmark_new)
                img_bookmark_circle.setImageResource(R.drawable.ic_not_bookmark_new)
                layout_saveBookmark.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                if (DarkTheme.isEnabled(lifecycleActivity!!.applicationContext))
                    layout_saveBookmark_circle?.backgroundTintList =
                        lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.dark_mode_common_color)) }
                else
                    layout_saveBookmark_circle?.backgroundTintList =
                        lifecycleActivity?.let {
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    it,
                                    R.color.white
                                )
                            )
                        }
                txtSaveBookmark?.text = getText(R.string.save)
                spaceView.visibility = View.GONE

                img_bookmark.setPadding(
                    0, 0, 0,
                    0
                )
                img_bookmark.requestLayout()
                txtSaveBookmark?.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
            }
        }
    }

    /**
     * This method is used to add movie Properties data to the list
     * */
    private fun addMovieProperTies(key: String?, title: String) {
        // Entries with a null or empty key, or an empty title, are dropped, so the adapter only
        // receives rows that have a value.
        if (!key.isNullOrEmpty() && title.isNotEmpty()) {
            val movieProperty = MovieProperty(title.trim(), key.trim())
            // Each call passes a one-element list, so the adapter gets the properties one at a
            // time in call order.
            val dataList = ArrayList<MovieProperty>()
            dataList.add(movieProperty)
            mInfoAdapter?.addDataToMoviePropertyList(dataList)
        }
    }
}

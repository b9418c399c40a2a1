package com.drarorex.ui.categoryDetails

import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.FYFItemRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus

class MSBDetailsFragment : BaseFragment() {

    var mCategory: Category? = null
    private var mListener: BookMarkRateUpdateListener? = null
    private var mListenerOnRatingDeleted: RatingDeleteUpdateFromDetailsPage? = null
    private var mUserRating: UpdateReview? = null
    private var mCallBackListener: BookMarkRatingUpdateListener? = null
    private var mUpdatedRating = 0
    var mIsBookMarked: Boolean? = null
    var mHasRating: Boolean? = null
    private var mFromFindSection: Boolean = false
    var mReferenceId: String? = null
    private var mPosterUrl: String? = null
    private var mIsFromFYF: Boolean = false
    private var mTitle: String? = null

    /**
     * The stored review's rating and message are cleared before the dialog opens, so it always
     * starts blank; this changes the shared mUserRating object itself, not a copy.
     */
    fun showRatingDialog(referenceId: String?, checkAlreadyRated: Boolean) {
        mUserRating?.rating = 0
        mUserRating?.message = ""

        val dialog = ShowRatingDialog.newInstance(referenceId ?: "",
            Utils.getCategoryInteger(mCategory), mUserRating, "postdetail",
            mPosterUrl, checkAlreadyRated, mTitle ?: "", false)

        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            // If no transaction can be started, the dialog is never shown, but the listeners below
            // are still attached to it.
            dialog.show(ft, ShowRatingDialog::class.java.name)
        }

        dialog.setListener(object : ShowRatingDialog.DialogListener {

            override fun showProgress(isShown: Boolean) {
                showLoading(isShown)
            }

            override fun onDismiss() {
                showWhichRecyclerView(1)
                showKettiAnimation()
                mListener?.bookmarkRateUpdated(true)
                // Reports the last count from onRated. The field is not reset between dialogs, so
                // a dismiss with no new rating sends the previous value, or 0 if nothing was rated
                // yet.
                mCallBackListener?.ratingUpdated(mUpdatedRating)
                if (mFromFindSection) {
                    EventBus.getDefault().post(UpdateRatedItem(Utils.getCategoryInteger(mCategory), mReferenceId))
                }

                // These two events are posted on every dismiss, whether or not a rating was
                // actually saved.
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                EventBus.getDefault().post(SaveRatingRequest())
                if (mIsFromFYF) {
                    // The last argument is 1 here and 0 on deletion below; the two paths differ
                    // only in that value.
                    EventBus.getDefault().post(FYFItemRefresh(false, 0, true, 1))
                }
            }
        })

        dialog.setListenerOnRatingDeleted(object : ShowRatingDialog.RatingDialogListener {
            // Deletion does not switch the recycler view or notify the bookmark and rating
            // listeners; only the dismiss path does that.
            override fun onRatingDeleted() {
                if (mIsFromFYF) {
                    EventBus.getDefault().post(FYFItemRefresh(false, 0, true, 0))
                }
                mListenerOnRatingDeleted?.onRatingDeletedOnDetailsPage()
            }
        })

        dialog.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            override fun onRated(rateCount: Int) {
                mUpdatedRating = rateCount
            }
        })

    }

    private fun showBuzzDialog(referenceId: String?) {
        // Unlike the rating dialog, a null referenceId is passed through unchanged here.
        val dialog = ShowBuzzDialog.newBuzzInstance(referenceId,
            Utils.getCategoryInteger(mCategory), "ADD", mPosterUrl)
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) dialog.show(ft, ShowBuzzDialog::class.java.name)

        dialog.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(show: Boolean) {
                showLoading(show)
            }

            override fun onDissmiss() {
                showWhichRecyclerView(2)
                hitApi(false)
            }

        })
    }

    /**
     * The toolbar collapses while the content scrolls, and SNAP makes it settle fully expanded or
     * fully collapsed. Call this only while the view exists, because the cast throws when view is
     * null.
     */
    fun makeScrollOn() {
        val params = (view?.findViewById<View>(R.id.htab_collapse_toolbar) as CollapsingToolbarLayout)
            .layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        // The params are assigned back so the new scroll flags take effect.
        view?.findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)!!.layoutParams = params
    }

    fun makeScrollOff() {
        val params = (view?.findViewById<View>(R.id.htab_collapse_toolbar) as CollapsingToolbarLayout)
            .layoutParams as AppBarLayout.LayoutParams
        // No flags pins the toolbar so it no longer scrolls.
        params.scrollFlags = 0
        view?.findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)!!.layoutParams = params

    }

    /**
     * Sets the width, text size and look of the bookmark, rate and share buttons
     */
    private fun setButtonsLayoutMargin(width: Int) {
        // Nothing is resized when the submit-rating layout is absent, which includes the case
        // where the view is null.
        if (view?.findViewById<View>(R.id.layout_submit_rating) != null) {

            val buttonMargin = (width * 0.25).toFloat()
            var buttonWidth = getMButtonWidth()
            // Only an explicit false shrinks the width, so null skips this step. For example, with
            // width 400 the margin is 100, so 20 is removed and a button width of 100 becomes 80.
            if (mHasRating == false) buttonWidth -= (buttonMargin) * 20 / 100
            // 42 is the floor for the button width, so even a large margin cannot push it lower.
            if (buttonWidth < 42) buttonWidth = 42f

            // Labels are hidden when the buttons are too narrow
            val textSize = if (buttonWidth < 85) 0f else 15f
            view?.findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)!!.textSize = textSize

            // White text is paired with the bg_save_btn background that a bookmarked item gets
            // below.
            val color = if (mIsBookMarked == true)
                ContextCompat.getColor(context!!, R.color.white)
            else
                ContextCompat.getColor(context!!, R.color.night_blue)
            view?.findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)!!.setTextColor(color)


            // When a rating exists, the bookmark button shows the share icon with padding and the
            // spacer, and the rate button is left untouched. A null rating falls into the else
            // branch.
            if (mHasRating == true) {
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setImageResource(R.drawable.ic_create_list_share)
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.layoutParams.width =
                    Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.requestLayout()
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.VISIBLE
                val padding = resources.getDimensionPixelOffset(R.dimen._4sdp)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(padding,
                    padding, padding, padding)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()

            } else {

                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setImageResource(
                    if (mIsBookMarked == true) {
                        R.drawable.ic_bookmark_white
                    } else {
                        R.drawable.ic_not_bookmark_new
                    })

                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.background =
                    if (mIsBookMarked == true) {
                        ContextCompat.getDrawable(context!!, R.drawable.bg_save_btn)
                    }
                    else {
                        ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                    }
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.layoutParams.width =
                    Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_saveBookmark)!!.requestLayout()


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.GONE
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(0, 0, 0, 0)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()


                view?.findViewById<SfuiRegularTextView>(R.id.txtRate)!!.textSize = textSize
                view?.findViewById<SfuiRegularTextView>(R.id.txtRate)!!.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
                view?.findViewById<AppCompatImageView>(R.id.img_rate_icon)!!.setImageResource(R.drawable.ic_rate_tick_icon)
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.layoutParams.width = Utils.toDP(context!!, buttonWidth.toInt())
                view?.findViewById<LinearLayout>(R.id.layout_rate)!!.requestLayout()


                view?.findViewById<Space>(R.id.spaceView)!!.visibility = View.GONE
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.setPadding(0, 0, 0, 0)
                view?.findViewById<AppCompatImageView>(R.id.img_bookmark)!!.requestLayout()
            }

            // The share button is styled the same way in both branches.
            view?.findViewById<SfuiRegularTextView>(R.id.txtShare)!!.textSize = textSize
            view?.findViewById<SfuiRegularTextView>(R.id.txtShare)!!.setTextColor(ContextCompat.getColor(context!!, R.color.night_blue))
            view?.findViewById<AppCompatImageView>(R.id.img_buzz_icon)!!.setImageResource(R.drawable.plus_profile_list)
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_btn)
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.layoutParams.width = Utils.toDP(context!!, buttonWidth.toInt())
            view?.findViewById<LinearLayout>(R.id.layout_share)!!.requestLayout()



        }
    }


}

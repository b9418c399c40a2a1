package com.drarorex.ui.categoryDetails.rbdetails

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.OnMapReadyCallback
import org.greenrobot.eventbus.EventBus

class RBDetailsFragment :
    BaseMapFragment(),
    OnMapReadyCallback {

    /**
     * Null is treated as "not bookmarked" everywhere below, because every check is written as ==
     * true.
     */
    var mIsBookMarked: Boolean? = null
    /**
     * This is three-state. Only an explicit false narrows the buttons, but null still takes the
     * non-rated branch of setButtonsLayoutMargin.
     */
    var mHasRating: Boolean? = null

    private var mPosterImage: String? = null
    private var showBuzzDialog: ShowBuzzDialog? = null
    var mCategory: Category? = null

    private fun showBuzzDialog(referenceId: String) {
        showBuzzDialog =
            ShowBuzzDialog.newBuzzInstance(
                referenceId,
                Utils.getCategoryInteger(mCategory),
                "ADD",
                mPosterImage,
                true
            )

        // If there is no activity, the dialog is not shown. The listener below is still attached
        // either way.
        getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let { it ->
            showBuzzDialog?.show(it, ShowBuzzDialog::class.java.name)
        }
        showBuzzDialog?.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

            // Every dismissal calls hitApi(false), whatever the user did in the dialog.
            override fun onDissmiss() {
                hitApi(false)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onactres12gal", "ok " + resultCode + " " + requestCode)

        // Only RESULT_OK is handled. Other result codes, and unknown request codes, are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    299 -> {
                        // The Intent itself is posted as the event, so subscribers receive it by
                        // its type.
                        EventBus.getDefault().post(data)
                    }
                    298 -> {
                        // A String event is posted here, so subscribers must listen for String.
                        EventBus.getDefault().post("")
                    }
                }
            }
        }
    }

    /**
     * Nothing happens if the layout lacks layout_submit_rating.
     */
    private fun setButtonsLayoutMargin(margin: Int) {
        if (requireView().findViewById<View>(R.id.layout_submit_rating) != null) {

            // Example: margin 400 gives paddingMargin 100. Without a rating, that removes
            // 20*100/100 = 20, so a width of 100 becomes 80.
            val paddingMargin: Float = 0.25f * margin
            var iconWidth = mButtonWidth
            if (mHasRating == false)
                iconWidth -= 20f * paddingMargin / 100

            // The width never goes below 42, whatever the margin.
            if (iconWidth < 42.0f) {
                iconWidth = 42.0f
            }

            // Below 85 the labels get size 0, which hides them; in the example above, 80 does
            // this.
            var textSize =
                if (iconWidth < 85) 0.0f else 15.0f

            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).setTextSize(textSize)

            val txtColor = if (mIsBookMarked == true) ContextCompat.getColor(requireContext(), R.color.white)
            else ContextCompat.getColor(requireContext(), R.color.night_blue)
            requireView().findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).setTextColor(txtColor)

            // With a rating, the bookmark slot shows the share/list icon with 4sdp padding and a
            // visible spacer. The rate button's label and width are only set in the other branch.
            if (mHasRating == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(R.drawable.ic_create_list_share)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).requestLayout()

                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn))
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.VISIBLE
                // The same pixel offset is applied on all four sides of the icon.
                val paddingOffset = resources.getDimensionPixelOffset(R.dimen._4sdp)
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    paddingOffset, paddingOffset, paddingOffset, paddingOffset
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            } else {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark)
                    .setImageResource(if (mIsBookMarked == true) R.drawable.ic_bookmark_white else R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).background =
                    if (mIsBookMarked == true) ContextCompat.getDrawable(requireContext(), R.drawable.bg_save_btn)
                    else ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark).requestLayout()
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                // Resets any padding left over from an earlier call that took the rated branch.
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    0, 0, 0, 0
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()

                requireView().findViewById<SfuiRegularTextView>(R.id.txtRate).setTextSize(textSize)
                requireView().findViewById<SfuiRegularTextView>(R.id.txtRate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.night_blue))
                requireView().findViewById<AppCompatImageView>(R.id.img_rate_icon).setImageResource(
                    R.drawable.ic_rate_tick_icon
                )
                requireView().findViewById<LinearLayout>(R.id.layout_rate).background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_white_btn
                )
                requireView().findViewById<LinearLayout>(R.id.layout_rate).layoutParams.width =
                    Utils.toDP(requireContext(), iconWidth.toInt())
                requireView().findViewById<LinearLayout>(R.id.layout_rate).requestLayout()
                requireView().findViewById<Space>(R.id.spaceView).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).setPadding(
                    0, 0, 0, 0
                )
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark).requestLayout()
            }
            // The share button is styled the same way in both branches.
            requireView().findViewById<SfuiRegularTextView>(R.id.txtShare).setTextSize(textSize)
            requireView().findViewById<SfuiRegularTextView>(R.id.txtShare)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.night_blue))
            requireView().findViewById<AppCompatImageView>(R.id.img_buzz_icon).setImageResource(R.drawable.plus_profile_list)
            requireView().findViewById<LinearLayout>(R.id.layout_share).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_btn)
            requireView().findViewById<LinearLayout>(R.id.layout_share).layoutParams.width =
                Utils.toDP(requireContext(), iconWidth.toInt())
            requireView().findViewById<LinearLayout>(R.id.layout_share).requestLayout()
        }
    }
}

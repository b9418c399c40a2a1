package com.drarorex.ui.categoryDetails.rbdetails

import android.graphics.Typeface
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.loadImgProfile
import com.google.android.gms.maps.OnMapReadyCallback
import org.greenrobot.eventbus.EventBus

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {


    private var mListener: BookMarkRateUpdateListener? = null

    private var mCallBackListener: BookMarkRatingUpdateListener? = null
    private var mTitle: String? = null
    private var mUpdatedRating = 0
    private var mPosterUrl: String? = null
    private var mUserRating: UpdateReview? = null
    internal var alreadyRated = false
    internal var mReferenceId: String? = null
    internal var mCategory: Category? = null



    internal fun showRatingDialog(referenceId: String?, checkAlreadyRated: Boolean) {
        // Clears any previous rating and message so the dialog opens blank; does nothing while
        // mUserRating is null.
        mUserRating?.rating = 0
        mUserRating?.message = ""
        var mRefId = referenceId ?: ""
        // mCategory must be set before this is called, since the !! throws otherwise; a null
        // referenceId is passed on as an empty string.
        val mRatingDialog = ShowRatingDialog.newInstance(mRefId,  Utils.getCategoryInteger(mCategory!!), mUserRating, "postdetail", mPosterUrl, alreadyRated, mTitle ?: "", true)

        val fragmentTransaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        // With no host activity the dialog is never shown, so onDismiss below never fires.
        if (fragmentTransaction != null) {
            mRatingDialog.show(fragmentTransaction, ShowRatingDialog::class.java.name)
        }
        mRatingDialog.listener = object : ShowRatingDialog.DialogListener {
            // After a rating: mark the item rated, switch views, refresh, and notify both
            // listeners and EventBus subscribers.
            override fun onDismiss() {
                mFoodDrink.isRated = true
                showWhichRecyclerView(1)
                hitApi(false)
                showKettiAnimation()
                mListener?.bookmarkRateUpdated(true)
                mCallBackListener?.ratingUpdated(mUpdatedRating)
                EventBus.getDefault().post(SaveSectionApiRefresh(Utils.getCategoryInteger(mCategory), true, mReferenceId))
                EventBus.getDefault().post(SaveRatingRequest())
                // The item itself is posted only when hosted by MapActivity.
                if(lifecycleActivity is MapActivity)
                    EventBus.getDefault().post(mFoodDrink)
            }

            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

        }
    }


    /**
     * Receives mUpdatedRating each time the rating dialog is dismissed.
     */
    fun setBookMarkRateListener(listener: BookMarkRatingUpdateListener) {

        this.mCallBackListener = listener

    }

    private fun loadProfilePic(imgUrl: String?, firstname: String?, lastname: String?, imgView: ImageView) {
        if (!imgUrl.isNullOrEmpty()) {
            // Clears the previous picture while the new one loads.
            imgView.setImageResource(0)
            // Skipped while detached; no placeholder is drawn in that case either.
            if (lifecycleActivity != null)
                loadImgProfile(imgView, 80, 80, lifecycleActivity!!.resources.getDimensionPixelSize(R.dimen._8sdp), firstname, lastname, imgUrl, lifecycleActivity!!)
        } else {
            // No picture: draw the initials on a round placeholder instead
            val kenPlusBold = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
            // These values are null when the fragment has no context.
            val imageWidth = context?.resources?.getDimensionPixelSize(R.dimen._86ssp)
            val imageHeight = context?.resources?.getDimensionPixelSize(R.dimen._86ssp)
            var color = context?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
            var textColor= context?.let { ContextCompat.getColor(it, R.color.white) }
            var textSize=context?.resources?.getDimensionPixelSize(R.dimen._36sdp)
            loadCharacterOnImageRound(imgView, imageWidth, imageHeight,firstname, lastname, color,textColor, textSize , kenPlusBold, lifecycleActivity)
        }
    }
}

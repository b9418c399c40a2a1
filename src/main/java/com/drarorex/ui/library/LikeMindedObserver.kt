/*
 * Shows the like-minded match result in the fragment's view. It stores the response data on the
 * fragment. When the total match score is zero, it hides the percentage and shows the ratemore
 * string in white. Otherwise it shows the match string in grey and the score followed by a percent
 * sign. It also picks the oval background drawable by whether the profile has a picture, sets the
 * oval label and makes the label and its background visible.
 */
package com.drarorex.ui.library

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.LikeMindedResponse
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class LikeMindedObserver(private val fragment: LibraryFragment) : Observer<LikeMindedResponse> {
    override fun onChanged(likeMindedResponse: LikeMindedResponse?) {
        fragment.uiScope.launch {
            // A null response changes nothing, and the previously stored data stays as it was.
            if (likeMindedResponse == null) return@launch

            // Stored before the check below, which reads the score back from this field.
            fragment.mLikeMinded = likeMindedResponse.data
            // A score of zero takes the unrated branch. Null data or a null score
            // is treated the same way.
            if ((fragment.mLikeMinded?.totalMatchScore ?: 0) == 0) {
                //users who has not rated, textview is white and hide percentage
                fragment.requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeGone()
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).setTextColor(Color.WHITE)
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).text = fragment.getString(R.string.ratemore)
            } else {
                fragment.requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeVisible()
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).setTextColor(fragment.resources.getColor(R.color.txt_grey))
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).text = fragment.getString(R.string.match)
                // Example: a score of 72 is shown as 72%.
                fragment.requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).text =
                    TextUtils.concat(fragment.mLikeMinded?.totalMatchScore.toString(), "%")
            }

            // A null or empty picture selects the no-image oval drawable; otherwise the plain oval
            // is used.
            if (fragment.mProfile?.profilePic.isNullOrEmpty()) {
                fragment.requireView().findViewById<View>(R.id.img_oval_background).background =
                    fragment.lifecycleActivity?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.oval_noimage
                        )
                    }
            } else {
                fragment.requireView().findViewById<View>(R.id.img_oval_background).background =
                    fragment.lifecycleActivity?.let { ContextCompat.getDrawable(it, R.drawable.oval) }
            }
            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).text =
                fragment.resources.getString(R.string.i_italic)
            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).makeVisibleIfNot()
            // The safe call here runs makeVisibleIfNot only when the view is found.
            fragment.requireView().findViewById<View>(R.id.img_oval_background)?.makeVisibleIfNot()
        }
    }
}

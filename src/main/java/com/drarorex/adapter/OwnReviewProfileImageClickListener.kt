/*
 * Forwards a tap to the row's profile picture, img_rating_profile, by calling performClick on it
 * so that view's listener runs.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.R
import com.drarorex.utils.CircleImageView

internal class OwnReviewProfileImageClickListener(private val itemView: View) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<CircleImageView>(R.id.img_rating_profile)
            .performClick()
    }
}

/*
 * Forwards a click on the attached view to the row's img_user_buzz_profile image, so that image's
 * click handler runs.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.R
import com.drarorex.utils.CircleImageView

class BuzzProfileImageClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).performClick()
    }
}

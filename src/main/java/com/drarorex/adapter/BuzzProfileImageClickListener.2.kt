package com.drarorex.adapter

import android.view.View
import com.drarorex.R
import com.drarorex.utils.CircleImageView

internal class BuzzProfileImageClickListener(private val itemView: View):View.OnClickListener {
    override fun onClick(v: View?) {
        // Reuses whatever click handler the profile image view already has.
        itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).performClick()
    }
}

/*
 * On a click, animates the tapped view, sets the adapter's mAddedOwnReview flag to true, and then
 * calls openBuzzDialog.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.performClickAnimation

class HeadingAddReviewClickListener(private val heading: CategoryDetailsAdapter.ViewHolderHeading) : View.OnClickListener {

    override fun onClick(view: View) {
        view.performClickAnimation(false)
        heading.adapter.mAddedOwnReview = true
        heading.adapter.openBuzzDialog()
    }
}

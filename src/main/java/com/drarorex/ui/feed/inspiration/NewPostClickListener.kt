/*
 * Handles taps on the new-post button by hiding it and, when the fragment reports unseen feed
 * items, calling its addTempDataToList and then resetting the view model's count in a coroutine.
 */
package com.drarorex.ui.feed.inspiration

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

class NewPostClickListener(private val fragment: InspirationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // hide the button
        val view = fragment.view
        // The view must exist when tapped, since !! throws otherwise.
        val newPostButton = view!!.findViewById<SfuiRegularTextView>(R.id.btn_new_post)
        newPostButton.makeGone()
        if (fragment.mNewFeedCount > 0) {
            fragment.addTempDataToList()
            // The coroutine is tied to the fragment's lifecycle, and a null view model skips the
            // reset.
            fragment.lifecycleScope.launch {
                fragment.mViewModel?.resetCount()
            }

        }
    }
}

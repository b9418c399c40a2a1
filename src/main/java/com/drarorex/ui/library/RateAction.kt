/*
 * Handles a rate request on a library item by recording it and its position on the fragment,
 * prefilling a review from its existing rating and text, and opening a rating dialog whose
 * progress callback drives the fragment's loading indicator.
 */
package com.drarorex.ui.library

import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.dialog.ShowRatingDialog

class RateAction(private val fragment: LibraryFragment) : (LibraryDataItem?, Int) -> Unit {
    override fun invoke(item: LibraryDataItem?, position: Int) {
        // A null item keeps the previously selected item, while the position below is still
        // updated.
        item?.let { rec -> fragment.currentSelectedLibraryDataItem = rec }
        fragment.apply {
            mItemSelectedPos = position
            val review =
                UpdateReview()
            // Missing item or rating yields 0, and a missing review yields an empty message.
            review.rating = item?.rating ?: 0
            review.message = item?.userReview ?: ""
            // The origin label depends on whether the fragment shows the user's own profile.
            val reviewOrigin = if (mIsMyProfile) "library" else "friendprofile"
            val post = item?.post?.title ?: ""
            val dialog = ShowRatingDialog.newInstance(
                item?.referenceId ?: "",
                item?.type ?: 0,
                review,
                reviewOrigin,
                "",
                true,
                post,
                false
            )
            // The dialog is shown only when an activity is attached, but the listener is set
            // either way.
            lifecycleActivity?.supportFragmentManager?.let {
                dialog.show(
                    it,
                    dialog.javaClass.simpleName
                )
            }
            dialog.setListener(object : ShowRatingDialog.DialogListener {
                override fun showProgress(show: Boolean) {
                    showLoading(show)
                }

                override fun onDismiss() {
                }

            })
        }

    }
}

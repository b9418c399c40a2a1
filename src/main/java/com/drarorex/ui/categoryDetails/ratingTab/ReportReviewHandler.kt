/*
 * Turns a review-list row position into a report flow. It shows a confirmation dialog titled with
 * the report string, and when the dialog's block action fires it builds a report request from that
 * row's id and hands it to the fragment's view model. Nothing is shown if the fragment has no
 * activity.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.utils.Utils

internal class ReportReviewHandler(private val fragment: RatingListFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val dialog = BlockCancelDialog.newInstance(fragment.lifecycleActivity?.getString(R.string.report))
        fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()?.also {
            dialog.show(it, BlockCancelDialog::class.java.name)
            dialog.setCallBackListener(object : BlockCancelDialog.OnActionListener {
                override fun onBlock() {
                    // The row is read when the action fires, not when the dialog opens; a row of
                    // another type gives a request with a null recommendationid.
                    val data = fragment.mDataList[position] as? ReviewsShoutCombineItem
                    val item = ReportCommentRequest().also {
                        it.recommendationid = data?.id
                    }
                    // When offline, the request is dropped with no message.
                    if (Utils.isNetworkAvailable(fragment.mContent)) {
                        fragment.mViewModel?.reportComment(item)
                    }
                }
            })
        }

    }
}

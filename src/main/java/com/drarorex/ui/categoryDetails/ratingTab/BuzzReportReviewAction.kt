/*
 * Asks the user to confirm a report on a list entry, then sends a report request through the
 * fragment's view model. The dialog is shown and its listener attached only when a fragment
 * transaction can be opened, and the entry at the position is read only when the user confirms.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import com.drarorex.R
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.utils.Utils

internal class BuzzReportReviewAction(
    private val fragment: RatingListFragment
) : (Int) -> Unit {
    override fun invoke(
        position: Int
    ) {
        val callback = BlockCancelDialog.newInstance(fragment.lifecycleActivity?.getString(R.string.buzz))
        // Null when the fragment has no activity; then no dialog appears and nothing is reported.
        val transaction = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        callback.let {
            if (transaction != null) {
                it.show(transaction, BlockCancelDialog::class.java.name)
                it.setCallBackListener(object : BlockCancelDialog.OnActionListener{
                    override fun onBlock() {
                        val item = fragment.mDataList[position] as? ReviewsShoutCombineItem
                        val id = item?.id
                        val request = ReportBuzzRequest()
                        request.shoutId = id
                        if (Utils.isNetworkAvailable(fragment.mContent)){
                            fragment.mViewModel?.reportBuzz(request)
                        }
                    }

                })
            }
        }
    }
}

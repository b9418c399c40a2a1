/*
 * Reports the chosen item once the report confirmation's block button fires. It reads the DataItem
 * at the position given when it was built. After logging the request, it sends a shout report or a
 * comment report through the dialog's view model, depending on mCallFor, and sends nothing without
 * a network.
 */
package com.drarorex.dialog

import android.util.Log
import android.view.View

import com.drarorex.R
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.Utils

class ReportReviewActionListener(private val action: ReplyOnItemAction, private val pos: Int) :
    BlockCancelDialog.OnActionListener {

    /**
     * Called when button Block tap, used to report the selected item
     */
    override fun onBlock() {
        // The cast throws unless the entry at pos is a DataItem.
        val data: DataItem = action.dialog.mDataList?.get(pos) as DataItem

        // For a nullable String, equals gives false when mCallFor is null, so a null mCallFor
        // takes the comment-report branch.
        if (action.dialog.mCallFor.equals("For_BUZZ")) {
            val reportBuzzRequest = ReportBuzzRequest()
            reportBuzzRequest.shoutId = data.id
            Log.i("ReplyOnReviewReport", "Call For ${action.dialog.mCallFor} ==> Request==> $reportBuzzRequest")
            if (Utils.isNetworkAvailable(action.dialog.requireView().findViewById<View>(R.id.root_view))) {
                action.dialog.mViewModel?.reportBuzz(reportBuzzRequest)
            }
        } else {
            val reportCommentRequest = ReportCommentRequest()
            reportCommentRequest.recommendationid = data.id
            Log.i(
                "ReplyOnReviewReport",
                "Call For ${action.dialog.mCallFor} ==> Request==> $reportCommentRequest"
            )
            if (Utils.isNetworkAvailable(action.dialog.requireView().findViewById<View>(R.id.root_view))) {
                action.dialog.mViewModel?.reportComment(reportCommentRequest)
            }
        }
    }
}

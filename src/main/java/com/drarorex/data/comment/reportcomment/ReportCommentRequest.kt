/*
 * Gson request body holding the id of a recommendation to report.
 */
package com.drarorex.data.comment.reportcomment

import com.google.gson.annotations.SerializedName

data class ReportCommentRequest(
    @SerializedName("recommendationid")
    var recommendationid: String? = null)

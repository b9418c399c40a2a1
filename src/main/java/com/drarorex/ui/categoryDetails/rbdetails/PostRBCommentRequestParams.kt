package com.drarorex.ui.categoryDetails.rbdetails

/** One page of the buzz (comments) of an item, as part of a batch for CategoryDetailsModel.getDataFromMultipleSources. */
data class PostRBCommentRequestParams(
    val referenceId: String,
    val userId: String,
    val commentId: String,
    val pageNo: Int,
    val category: String
)

package com.drarorex.ui.categoryDetails.rbdetails

/** The lists holding the item (related posts), as part of a batch for CategoryDetailsModel.getDataFromMultipleSources. */
data class GetRBRelatedPostsRequestParams(
    val userId: String?,
    val listId: String,
    val filter: String,
    val sort: String,
    val referenceId: String?
)

package com.drarorex.ui.categoryDetails.rbdetails

/** The ratings (reviews) request of a batch for CategoryDetailsModel.getDataFromMultipleSources. */
data class GetRBRatingRequestParams(val referenceId: String, val userId: String)

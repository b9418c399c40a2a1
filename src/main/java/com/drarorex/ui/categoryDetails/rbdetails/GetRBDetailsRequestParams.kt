package com.drarorex.ui.categoryDetails.rbdetails

/** The restaurant/bar details request of a batch for CategoryDetailsModel.getDataFromMultipleSources. */
data class GetRBDetailsRequestParams(val referenceId: String, val userId: String)
